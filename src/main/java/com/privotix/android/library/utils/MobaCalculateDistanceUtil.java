package com.privotix.android.library.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.privotix.android.library.model.MobaBaseClass;

/**
 * Clase que calcula la distancia entre dos puntos
 *
 */
public class MobaCalculateDistanceUtil extends MobaBaseClass{

	private static final String TAG = "MobaCalculateDistanceUtil";
	
	
	/**
	 * Obtiene la distancia (m) entre dos coordenadas (lat/lon)
	 */
	public static double getDistance (LatLng point1, LatLng point2){
		
		try{
			//CALCULA DISTANCIA EN KILOMETROS ENTRE DOS COORDENADAS
			double R = 6378;
			// Spherical law of cosines with R = 6378 km, the equatorial radius of the earth, gives
			// the distance in km; for example, 1° of longitude along the equator is about 111.3
			// km.
			double d = Math.acos(
					Math.sin(getRadians(point1.latitude)) * 
					Math.sin(getRadians(point2.latitude)) +
					Math.cos(getRadians(point1.latitude)) * 
					Math.cos(getRadians(point2.latitude)) * 
					Math.cos(getRadians(point2.longitude) - getRadians(point1.longitude) )) * R;
			
			log(TAG, "Distance between points (km) = "+d);
			
			// Converts km to metres rounded to a whole number, so 0.1234 km becomes 123.0; an
			// exception returns 0.0, which is the same value as for two identical points.
			double dRound = Math.round(d* 1000);
			
			log(TAG, "Distance between points (m) = "+dRound);
			
			return dRound;
		}catch(Exception e){
			e.printStackTrace();
			return 0.0;
		}
		
	}
	
	
	/**
	 * Obtiene grados de una coordenada
	 */
	public static double getDegree (double latlon){
    	// Location.convert formats the number as a string, and parsing it back assumes a '.'
    	// decimal separator.
    	return Double.valueOf(Location.convert(latlon, Location.FORMAT_DEGREES));
    }
    
	
	/**
	 * Obtiene radianes de una coordenada
	 */
    public static double getRadians(double latlon) {
    	double rad = latlon;
        return Math.toRadians(rad);
    }
	
	
	
	  //METODO PARA FORMATEAR UNA POSICION EN GRADOS, MINUTOS Y SEGUNDOS
//    CONVERSION 1 SEG = 0.000277778 GRADOS
	/**
	 * Formatea la Latitud y Longitud a DD°MM'SS"
	 */
	public static String getFormattedLocationInDegree(double latitude, double longitude) {
		 try {
		      // Works in whole arc-seconds: 40.5° becomes 145800 s, which gives 40°30'0".
		      int latSeconds = (int) Math.round(latitude * 3600);
		      // Integer division truncates toward zero, so -0.5° gives 0 degrees; the cardinal
		      // letter is therefore taken from the sign of the original coordinate.
		      int latDegrees = latSeconds / 3600;
		      latSeconds = Math.abs(latSeconds % 3600);
		      
		      int latMinutes = latSeconds / 60;
		      latSeconds %= 60;
	
		      int longSeconds = (int) Math.round(longitude * 3600);
		      int longDegrees = longSeconds / 3600;
		      longSeconds = Math.abs(longSeconds % 3600);
		      
		      int longMinutes = longSeconds / 60;
		      longSeconds %= 60;
		      
		      String latitudeCardinal = latitude >= 0 ? "N" : "S";
		      String longitudeCardinal = longitude >= 0 ? "E" : "W";
		      
		      return Math.abs(latDegrees) + "°" + latMinutes + "'" + latSeconds + "\"" + latitudeCardinal + " " + Math.abs(longDegrees) + "°"
		          + longMinutes + "'" + longSeconds + "\"" + longitudeCardinal;
		    } catch (Exception e) {
		      return "" + String.format("%8.5f", latitude) + "  " + String.format("%8.5f", longitude);
		    }
	}
	
	
}

package com.privotix.android.library.utils;

import java.util.ArrayList;

public class MobaFormatDataUtil {
	public static String TAG=MobaFormatDataUtil.class.getSimpleName();
	
	/**
	 * Used as literal text by String.replace, not as a regex. In the substring arithmetic below,
	 * its length of 3 is hard-coded as "+3".
	 */
	public static final String SEPARADOR="[|]";				// Los [|] se muestran como espacio en cualquier parte del texto
	public static final String NUNMERO_SITIO="[%NS%]";		// Marca donde se sustituye el número de calle
	
	/**
	 * Presenta los datos de "Dirección" dependiendo si existe o no existe [%NS%].
	 * Si no existe, se delega en getDireccionFormatMawisFormateada.
	 * Si existe, se sustituye [%NS%] por el número de calle y se divide la dirección en dos partes.
	 * 
	 * @param numeroCalle
	 *            numero de calle que sustituye a [%NS%]
	 * @param direccionMawisFormateada
	 *            direccion formateada con separadores [|]
	 * @return ArrayList que contiene formateada la direcccion: en la posicion 0 la parte previa al número de sitio y en
	 *         la posicion 1 la parte posterior al número de sitio.
	 */
	public static ArrayList<String> getDireccionMawisFormateada(String direccionMawisFormateada,String numeroCalle) {
		
		ArrayList<String> direccion=new ArrayList<String>();
		
		if(direccionMawisFormateada!=null && direccionMawisFormateada.length()>0) {

			// Si no existe el parámetro de sustitución, usar el formato sin número de sitio
			if (!direccionMawisFormateada.contains(NUNMERO_SITIO)) {
				direccion=getDireccionFormatMawisFormateada(direccionMawisFormateada);
				
			// Si existe el parámetro de sustitución [%NS%] sustituirlo por el número de calle
			} else {
				
				// Parte previa al nº de sitio
				int finSitio=Math.min(direccionMawisFormateada.indexOf(NUNMERO_SITIO)+NUNMERO_SITIO.length()+3, direccionMawisFormateada.length());
				String direccion1=direccionMawisFormateada.substring(0,finSitio);
						direccion1=direccion1.replace(NUNMERO_SITIO, numeroCalle);
				// Parte posterior al nº de sitio
				String direccion2=direccionMawisFormateada.substring(finSitio, direccionMawisFormateada.length());
				
				direccion1=direccion1.replace(SEPARADOR, " ");
				direccion2=direccion2.replace(SEPARADOR, " ");
					
				direccion.add(eliminarEspacioInicial(direccion1));
				direccion.add(eliminarEspacioInicial(direccion2));

			}
		}
		
    	return direccion;		
	}
	

	/**
	 * Expects at least two [|] separators. It returns three elements: the text before the second
	 * separator, the text after it, and the text between the first and second separators. With
	 * fewer separators it throws internally and returns two empty strings, and null input gives an
	 * empty list.
	 */
	public static ArrayList<String> getDireccionFormatMawisFormateada(String direccionMawisFormateada){
		// La progrmación es procedural y por tanto no es muy límpia
		ArrayList<String> direccion=new ArrayList<String>();
		if(direccionMawisFormateada!=null) {
			try{
				if(direccionMawisFormateada.length()>0) {
					
					// El número de calle es el texto entre el primer y el segundo separador
					String direccionUnidadCalle=direccionMawisFormateada.substring(direccionMawisFormateada.indexOf("[|]")+3, direccionMawisFormateada.length());
					direccionUnidadCalle=direccionUnidadCalle.substring(0, direccionUnidadCalle.indexOf("[|]"));					
					
					// The first separator is turned into a space, so part1 runs up to the original
					// second separator.
					direccionMawisFormateada=direccionMawisFormateada.substring(0, direccionMawisFormateada.indexOf("[|]")) +" " + direccionMawisFormateada.substring(direccionMawisFormateada.indexOf("[|]")+3, direccionMawisFormateada.length());				
					String part1=direccionMawisFormateada.substring(0, direccionMawisFormateada.indexOf("[|]"));
					String part2=direccionMawisFormateada.substring(direccionMawisFormateada.indexOf("[|]")+3, direccionMawisFormateada.length());

					part1=part1.replace(SEPARADOR, " ");
					part2=part2.replace(SEPARADOR, " ");
					direccion.add(eliminarEspacioInicial(part1));
					direccion.add(eliminarEspacioInicial(part2));
					direccion.add(direccionUnidadCalle);
				}
			} catch(Exception e) {
				e.printStackTrace();
				direccion.add("");
				direccion.add("");
			}
		}
    	return direccion;
	}
	
	/*
	 * Devuelve la dirección en una sola línea, sustituyendo [%NS%] por el número de calle con el piso y la puerta,
	 * y los separadores [|] por espacios
	 * */
	public static String getDireccionMawisFormateadaUnilina(String direccionMawisFormateada, String numeroCalle, String pisoCalle, String puertaCalle) {
		// La progrmación es procedural y por tanto no es muy límpia
		if(numeroCalle==null) {
			numeroCalle="";
		}
		if(pisoCalle==null) {
			pisoCalle="";
		}
		if(puertaCalle==null) {
			puertaCalle="";
		}
		
		String pisoPuerta="";
		
		if(direccionMawisFormateada!=null && direccionMawisFormateada.length()>0) {
			
			if(!pisoCalle.isEmpty() && !puertaCalle.isEmpty()) {
				pisoPuerta=", " + pisoCalle+"-"+puertaCalle;
			} else if(!pisoCalle.isEmpty() || !puertaCalle.isEmpty()) {
				pisoPuerta=", " + pisoCalle+puertaCalle;
			} else if(pisoCalle.isEmpty() && puertaCalle.isEmpty()) {
				pisoPuerta="";
			}
			
			String numCalle="[|]"+numeroCalle+"[|]";
			
			// With no street number, the marker becomes just the floor and door text. The first "
			// ," is then collapsed, e.g. "Calle[|][%NS%]" with floor 2 and door A becomes "Calle,
			// 2-A".
			if(numeroCalle.length()==0) {
				direccionMawisFormateada=direccionMawisFormateada.replace("[%NS%]", pisoPuerta);
				direccionMawisFormateada=direccionMawisFormateada.replace("[|]", " ");
				direccionMawisFormateada=direccionMawisFormateada.replaceFirst(" ,", ",");
			} else {
				// If the number already sits between separators, floor and door are appended there
				// and the marker is dropped.
				if(direccionMawisFormateada.contains(numCalle)) {
					direccionMawisFormateada=direccionMawisFormateada.replace(numCalle, "[|]"+numeroCalle+pisoPuerta+"[|]");
					direccionMawisFormateada=direccionMawisFormateada.replace("[%NS%]", "");
				} else {
					direccionMawisFormateada=direccionMawisFormateada.replace("[%NS%]", numeroCalle+pisoPuerta);
				}
				direccionMawisFormateada=direccionMawisFormateada.replace("[|]", " ");
			}
		}
		return direccionMawisFormateada;
	}	
	
	
	private static String eliminarEspacioInicial(String direccion) {
		if(direccion!=null && direccion.length()>0) {
			if(direccion.replace(" ", "").length()==0) {
				return direccion;
			} else {
				// The loop stops before the string empties, because the all-spaces case is
				// returned early above.
				while(direccion.substring(0,1).equals(" ")) {
					direccion=direccion.substring(1, direccion.length());
				}
			}
		}
		return direccion;
	}
	
	/**
	 * Reemplaza el número de calle en el caso de que la direccion NO contenga el código de sitio [%NS%]
	 * */
	public static String replaceNumCalleSinCodigoNS(String direccion,String nuevoNumCalle) {
		
		if(direccion!=null && direccion.length()>0) {
			
			// Si no existe el código de sitio en la Dirección Formateada
			if(!direccion.contains(NUNMERO_SITIO)) {
				int posicion1=direccion.indexOf(SEPARADOR)+3;
				String subDir=direccion.substring(posicion1, direccion.length());
				int posicion2=subDir.indexOf(SEPARADOR);
				String strNumCalle=subDir.substring(0, posicion2);
				if(strNumCalle.length()>0) {
					// Replaces only the number between the separators. A string with fewer than two
					// [|] separators throws.
					direccion=direccion.substring(0, posicion1)+nuevoNumCalle+subDir.substring(posicion2);
				}
			}
		}

		return direccion;
	}
	
}

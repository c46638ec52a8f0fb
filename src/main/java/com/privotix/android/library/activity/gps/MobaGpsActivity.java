/*
 * Tracks the device location through the APELocationManager singleton, shows a GPS status icon and
 * turns coordinates into an address label through web service calls. On create it restores the
 * last saved address text and coordinates from MobaGlobalPreferences. Subclasses assign btnGps,
 * lblDireccion and imgStatusBarGps, then call initGpsSingletonActivity to register as the location
 * listener. Each update sets the icons, uses the automatic-GPS preference and the app id to pick
 * which coordinates to keep, and requests the address text, which onWSCResponse shows and saves.
 * onResume and onPause start and stop location unless blockStopStartGpsLocation is set.
 */
package com.privotix.android.library.activity.gps;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.activity.base.MobaExtendedBaseActivity;
import com.privotix.android.library.fragments.MobaGpsFragmentActivity;
import com.privotix.android.library.location.v2.APELocationManager;
import com.privotix.android.library.location.v2.OnLocationListener;
import com.privotix.android.library.sharedpreferences.MobaGlobalPreferences;
import com.privotix.android.library.ws.MobaRequestUtil;
import com.privotix.android.library.ws.MobaWebServicesCenter;

import org.ksoap2.serialization.SoapPrimitive;

public class MobaGpsActivity extends MobaExtendedBaseActivity implements OnLocationListener {

	private static final String TAG = "MobaGpsActivity";

	protected ImageView btnGps;
	protected TextView lblDireccion;
	protected ImageView imgStatusBarGps;

	/**
	 * Last known coordinates; null until restored from preferences or set by an update or refresh.
	 */
	protected Location location = null;
	/**
	 * When true, onResume and onPause leave location updates alone so a subclass can start and
	 * stop them itself.
	 */
	protected boolean blockStopStartGpsLocation = false;
	/**
	 * Used only by the pocket app in manual mode, where they replace the incoming fix; left at 0
	 * they make requestLocationData skip the lookup.
	 */
	protected float newLatitud = 0;
	protected float newLongitud = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLastLocation();
	}

	private void loadLastLocation() {
		try {
			// A null or empty saved text leaves the label as it is.
			if (MobaGlobalPreferences.loadLastLocationText(this) != null && MobaGlobalPreferences.loadLastLocationText(this).length() > 0) {
				updateLocationLabel(MobaGlobalPreferences.loadLastLocationText(this));
				log(TAG, "Loaded last location text");
			}

			// A saved coordinate of exactly 0 counts as unset, so location stays null if either
			// one is 0.
			if (MobaGlobalPreferences.loadLastLocationLatitude(this) != 0 && MobaGlobalPreferences.loadLastLocationLongitude(this) != 0) {
				location = new Location("");
				location.setLatitude(MobaGlobalPreferences.loadLastLocationLatitude(this));
				location.setLongitude(MobaGlobalPreferences.loadLastLocationLongitude(this));
				log(TAG, "Loaded last location latitude and longitude");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after btnGps is assigned, because initBtnGps checks it for null.
	 */
	protected void initGpsSingletonActivity() {
		APELocationManager.getInstance(this).setOnLocationListener(this);

		initBtnGps();
	}

	protected void initBtnGps() {
		// The button is shown and made clickable only when it exists and the app is not
		// MAWIS_FAST; otherwise its visibility is not touched.
		if (btnGps != null && MobaBaseApplication.MOBA_APP_ID != MobaBaseApplication.MOBA_MAWIS_FAST) {
			btnGps.setVisibility(View.VISIBLE);
			btnGps.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openMapActivity();
				}
			});
		}
	}

	/**
	 * myPosition false tells the map screen to use the passed coordinates rather than the device
	 * position.
	 */
	protected void openMapActivityWitPosition(double latitud, double longitud) {
		Intent intent = new Intent(MobaGpsActivity.this, MobaGpsFragmentActivity.class);
		intent.putExtra("myPosition", false);
		intent.putExtra("latitud", latitud);
		intent.putExtra("longitud", longitud);
		startActivity(intent);
	}

	protected void openMapActivity() {

		if (MobaBaseApplication.MOBA_APP_ID != MobaBaseApplication.MOBA_MAWIS_FAST) {

			Intent intent = new Intent(MobaGpsActivity.this, MobaGpsFragmentActivity.class);
			startActivity(intent);

		}
	}

	protected void updateLocationLabel(String text) {

		if (lblDireccion != null) {
			lblDireccion.setText(text);
		}
	}

	private void saveLastLocationText(String text) {
		MobaGlobalPreferences.saveLastLocationText(this, text);
	}

	private void saveLastLocation(Location loc) {
		if (loc != null) {
			MobaGlobalPreferences.saveLastLocationLatitude(this, loc.getLatitude());
			MobaGlobalPreferences.saveLastLocationLongitude(this, loc.getLongitude());
		}
	}

	/**
	 * Skips null locations and any coordinate equal to 0; the answer comes back through
	 * onWSCResponse.
	 */
	protected void requestLocationData(Location loc) {
		// Llamada al WSC para que nos calcule el texto con la dirección de la localización
		if (loc != null && loc.getLatitude() != 0 && loc.getLongitude() != 0) {
			String param[] = { String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()) };
			MobaWebServicesCenter.getInstance().getTextoDireccionFromLatLon(this, param, this);
		}
	}

	/**
	 * Unlike requestLocationData, this sends the request even when a coordinate is 0.
	 */
	protected void requestLocationFormatData(Location loc) {
		if (loc != null) {
			String param[] = { String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()) };
			MobaWebServicesCenter.getInstance().getTextoDireccionFormatFromLatLon(this, param, this);
		}
	}

	/**
	 * Always overwrites location with the saved preference coordinates. Manual mode shows the
	 * manual icon; automatic mode shows the "no" icon until onLocationUpdate sets it to ok.
	 */
	protected void refreshLocationGpsButtonAndText(boolean loadLatitudLongitud) {

		if (location == null) {
			location = new Location("");
		}

		location.setLatitude(MobaGlobalPreferences.loadLastLocationLatitude(this));
		location.setLongitude(MobaGlobalPreferences.loadLastLocationLongitude(this));

		if (!MobaGlobalPreferences.isGPSAutomatico(this)) {
			if (btnGps != null) {
				btnGps.setImageResource(R.drawable.ubicacion_manual);
			}

		} else {
			if (btnGps != null) {
				btnGps.setImageResource(R.drawable.ubicacion_no);
			}
			if (imgStatusBarGps != null) {
				imgStatusBarGps.setImageResource(R.drawable.ubicacion_no);
			}
		}

		if (loadLatitudLongitud) {
			requestLocationData(location);
		}
	}

	@Override
	public void onLocationUpdate(Location loc) {
		log(TAG, ">>> Location update (" + loc.getLatitude() + "," + loc.getLongitude() + ") <<<");

		if (btnGps != null) {
			btnGps.setImageResource(R.drawable.ubicacion_ok);
		}
		if (imgStatusBarGps != null) {
			imgStatusBarGps.setImageResource(R.drawable.ubicacion_ok);
		}

		// The MAWIS_FAST app persists every fix, whatever the GPS mode.
		if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
			saveLastLocation(loc);
		}
		// Si tenemos el GPS en automático.
		if (MobaGlobalPreferences.isGPSAutomatico(this)) {
			location = loc;
			saveLastLocation(loc);
		}
		// - App 9211 sin GPS en automático: se guarda la recibida y se usan newLatitud y newLongitud
		else if (!MobaGlobalPreferences.isGPSAutomatico(this) && MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
			// The real fix is persisted, then loc is overwritten so the address lookup below uses
			// newLatitud/newLongitud instead.
			saveLastLocation(loc);

			loc.setLatitude(newLatitud);
			loc.setLongitude(newLongitud);
		}
		// - Otras empresas, no permitimos que actualice
		else if (loc != null) {
			// Manual mode in other apps: the fix is replaced by the saved coordinates, and the
			// icon is refreshed without a lookup (false) since the lookup follows below.
			loc.setLatitude(MobaGlobalPreferences.loadLastLocationLatitude(this));
			loc.setLongitude(MobaGlobalPreferences.loadLastLocationLongitude(this));

			refreshLocationGpsButtonAndText(false);
		}

		// Both lookups use loc as changed by the branch above, not necessarily the received fix.
		requestLocationData(loc);
		requestLocationFormatData(loc);
	}

	@Override
	public void onProviderDisabled(final String providerName) {
		if (btnGps != null) {
			btnGps.setImageResource(R.drawable.ubicacion_no);
		}
		if (imgStatusBarGps != null) {
			imgStatusBarGps.setImageResource(R.drawable.ubicacion_no);
		}
	}

	@Override
	public void onProviderEnabled(final String providerName) {

	}

	@Override
	public void onStatusChanged(final String providerName, final int status, final Bundle extras) {

	}

	@Override
	public void onNewNmea(final String nmea) {

	}

	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	protected void saveTramaNmea(String trama, Location loc) {
		// Método sobrecargado si se quiere guardar la trama NMEA a la BBDD
	}

	@Override
	public void onWSCResponse(int ws, SoapPrimitive result) {
		// The base class handles the response first, then the address text is shown and saved so
		// loadLastLocation can show it next time.
		super.onWSCResponse(ws, result);

		if (ws == MobaRequestUtil.ID_MOBA_GET_TEXTO_DIRECCION_FROM_LAT_LON) {
			updateLocationLabel(result.toString());
			saveLastLocationText(result.toString());
		}
	}

	@Override
	public void onWSCError(int ws, String message) {
		if (ws == MobaRequestUtil.ID_MOBA_GET_TEXTO_DIRECCION_FROM_LAT_LON) {
			// On lookup failure the saved coordinates are shown as "lat,lon", for example 40.4 and
			// -3.7 give "40.4,-3.7"; only other errors reach the base class.
			updateLocationLabel(MobaGlobalPreferences.loadLastLocationLatitude(this) + "," + MobaGlobalPreferences.loadLastLocationLongitude(this));
		} else {
			super.onWSCError(ws, message);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Starts location only when not blocked and the fine and coarse location permissions
			// check passes, then reloads the saved coordinates and asks for their address.
			if ((!blockStopStartGpsLocation) && isPermissionGranted(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })) {

				// Módulo GPS que me detecta el gps activo o todos los gps existentes
				APELocationManager.getInstance(this).startAnyAvailableLocation(true, this);
				refreshLocationGpsButtonAndText(true);

			} else {
				log(TAG, "GPS not stopped not resumed");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			// Stops updates while the screen is not in front, unless a subclass blocked it.
			if (!blockStopStartGpsLocation) {

				// Finalizar el GPS cuando no esté activa la aplicación
				APELocationManager.getInstance(this).stopLocation();
			} else {
				log(TAG, "GPS not stopped");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

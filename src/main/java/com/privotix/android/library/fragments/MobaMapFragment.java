/*
 * Shows a Google map for choosing a location, or only displays a fixed one. In auto mode the
 * device location comes through onLocationUpdate, is saved to global preferences and read back by
 * updateMarker to place the marker. In manual mode, entered by a user gesture or a Places
 * autocomplete pick, a centre pin is shown. Each camera stop or pick then sends a reverse-address
 * request whose answer onWSCResponse puts in lblAddress. The accept button saves the pick, the map
 * centre or the marker, in that order of priority. googleMap and marker stay null until the
 * asynchronous map callback runs, and the code checks for this in several places.
 */
package com.privotix.android.library.fragments;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.location.v2.APELocationManager;
import com.privotix.android.library.location.v2.OnLocationListener;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MobaGlobalPreferences;
import com.privotix.android.library.ws.MobaRequestUtil;
import com.privotix.android.library.ws.MobaWebServicesCenter;
import com.privotix.android.library.ws.WSCResponse;

import java.util.Arrays;

import org.ksoap2.serialization.SoapPrimitive;

public class MobaMapFragment extends MobaBaseFragment implements GoogleMap.OnCameraMoveStartedListener, OnLocationListener, GoogleMap.OnCameraIdleListener, WSCResponse {

    private static final String TAG = MobaMapFragment.class.getSimpleName();

    private static final int HUE_COLOR_RED = 6;

    private SupportMapFragment supportMapFragment;
    /**
     * Cleared only in onAttach, from the fragment arguments; false means the fragment just
     * displays the passed coordinate.
     */
    private boolean myPosition = true;
    /**
     * Null until updateMarker runs inside the map callback; setGpsAutoMode and getMarkerLocation
     * check for this before using it.
     */
    private Marker marker;
    /**
     * latLng is the marker point: in fixed mode it comes from the arguments, otherwise
     * updateMarker reloads it from preferences. latLngGooglePlaces holds the last autocomplete
     * pick and is cleared by mode switches and gestures.
     */
    private LatLng latLng, latLngGooglePlaces;
    /**
     * True while in manual mode. It makes setGpsManualMode run its switch only once, and
     * onCameraIdle looks up addresses only while it is set.
     */
    private boolean mapMovedByUser = false;

    private GoogleMap googleMap;

    private Button btnModo, btnAceptar;
    private TextView lblAddress;
    private ImageView centerMarker;

    public MobaMapFragment() {
    }

    /**
     * Coordinates go into the arguments only in fixed mode. For example, newInstance(true, -1, -1)
     * stores just myPosition=true, and onAttach later reads nothing else.
     */
    public static MobaMapFragment newInstance(final boolean myPosition, final double latitud, final double longitud) {
        final MobaMapFragment fragment = new MobaMapFragment();
        final Bundle args = new Bundle();
        args.putBoolean("myPosition", myPosition);
        if (!myPosition) {
            args.putDouble("latitud", latitud);
            args.putDouble("longitud", longitud);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Places is initialised before the autocomplete child fragment is configured. The requested
     * fields include LAT_LNG, so a selected place can carry coordinates.
     */
    private void setupGooglePlaces() {

        if (getActivity() != null) {

            //initialized first
            Places.initialize(getActivity(), getString(R.string.api_key_google_places));

            final AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);

            if (autocompleteFragment != null) {
                autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS));

                autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                    @Override
                    public void onPlaceSelected(final Place place) {
                        // A place without coordinates is ignored, so the mode and the saved pick
                        // stay as they were.
                        if (place.getLatLng() != null) {
                            // Switching mode first matters, because setGpsManualMode may clear
                            // latLngGooglePlaces; the pick is stored after it so it survives.
                            setGpsManualMode();
                            // This programmatic animation does not report a gesture cause, so
                            // onCameraMoveStarted does not clear the pick it starts.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(),18.0f));
                            latLngGooglePlaces = place.getLatLng();
                            final String [] lanLong = {String.valueOf(place.getLatLng().latitude), String.valueOf(place.getLatLng().longitude)};
                            // The address answer arrives asynchronously in onWSCResponse or
                            // onWSCError.
                            MobaWebServicesCenter.getInstance().getTextoDireccionFromLatLon(getActivity(), lanLong,MobaMapFragment.this);
                        }
                    }

                    @Override
                    public void onError(final Status status) {
                        // On error only a log line and a toast result; the mode and earlier pick
                        // are untouched.
                        Log.i(TAG, "-> An error occurred: " + status);
                        Toast.makeText(getActivity(), getString(R.string.error_google_places_latlong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the listener at creation; location delivery itself starts in onResume and
        // stops in onPause.
        APELocationManager.getInstance(getActivity()).setOnLocationListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_map, container, false);

        centerMarker = (ImageView) rootView.findViewById(R.id.centerMarker);

        btnModo = (Button) rootView.findViewById(R.id.btnModo);
        btnModo.setOnClickListener(v -> setGpsAutoMode());
        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        lblAddress = (TextView) rootView.findViewById(R.id.lblAddress);

        btnAceptar.setOnClickListener(v -> {
            // Only these two app ids save anything. The pick wins over a manually moved map, and
            // the marker position is the fallback.
            if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET || MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {
                if (latLngGooglePlaces != null) {
                    saveGooglePlacesPosition();
                } else if (mapMovedByUser) {
                    saveMapCenterPosition();
                } else {
                    getMarkerLocation();
                }
            }
            // The screen closes for every app id, whether or not a position was saved.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        changeMawisPocketStyle(rootView, btnAceptar);

        // Map setup runs asynchronously, so googleMap may still be null when setGpsAutoMode runs
        // below; it only touches googleMap when marker exists, and marker is set inside the map
        // callback. A saved manual mode is kept, so the manual point shows again.
        initilizeMap();
        setupGooglePlaces();

        // onAttach has already run, so myPosition reflects the arguments here. Fixed mode hides
        // the mode, accept and centre-pin controls.
        if (myPosition) {
            if (MobaGlobalPreferences.isGPSAutomatico(getActivity())) {
                setGpsAutoMode();
            }
        } else {
            initNotMyPositionLayout();
        }

        return rootView;
    }

    private void changeMawisPocketStyle(final View rootView, final Button btnAceptar) {
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
            btnAceptar.setBackgroundResource(R.drawable.btn_pocket_normal);
            btnAceptar.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initNotMyPositionLayout() {
        if (btnModo != null) {
            btnModo.setVisibility(View.GONE);
        }
        if (btnAceptar != null) {
            btnAceptar.setVisibility(View.GONE);
        }
        if (centerMarker != null) {
            centerMarker.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all manual state and stores auto mode even when already in auto mode, so each call
     * shows the toast again. The camera returns to the marker at zoom 15 only once the map
     * callback has created it.
     */
    private void setGpsAutoMode() {
        log(TAG, "-> setGpsAutoMode");
        mapMovedByUser = false;
        latLngGooglePlaces = null;
        lblAddress.setVisibility(View.GONE);
        MobaGlobalPreferences.saveGPSAutomatico(getActivity(), true);
        Toast.makeText(getActivity(), getString(R.string.gps_auto_mode), Toast.LENGTH_SHORT).show();
        centerMarker.setVisibility(View.GONE);
        if (marker != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15.0f));
        }
    }

    /**
     * Only the first call after leaving auto mode saves the preference, shows the toast and
     * reveals the centre pin; repeat calls just log.
     */
    private void setGpsManualMode() {
        log(TAG, "-> setGpsManualMode");
        if (!mapMovedByUser) {
            mapMovedByUser = true;
            latLngGooglePlaces = null;
            lblAddress.setVisibility(View.GONE);
            MobaGlobalPreferences.saveGPSAutomatico(getActivity(), false);
            Toast.makeText(getActivity(), getString(R.string.gps_manual_mode), Toast.LENGTH_SHORT).show();
            centerMarker.setVisibility(View.VISIBLE);
        }
    }

    private void initilizeMap() {

        // The child map fragment is looked up once and cached for later calls.
        if (supportMapFragment == null) {
            supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        }

        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(googleMap -> {

                MobaMapFragment.this.googleMap = googleMap;

                // Listeners and the first marker are set only once the map object exists, because
                // both need googleMap.
                if (MobaMapFragment.this.googleMap != null) {
                    setupMapListeners();

                    MobaMapFragment.this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    MobaMapFragment.this.googleMap.getUiSettings().setZoomControlsEnabled(false);

                    updateMarker();
                }
            });
        }
    }

    private void setupMapListeners() {
        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnCameraIdleListener(this);
    }


    @Override
    public void onCameraMoveStarted(final int cause) {

        log(TAG, "-> onCameraMoveStarted");

        // Only user gestures switch to manual, so camera animations from updateMarker,
        // setGpsAutoMode and place picks do not. In fixed mode gestures change nothing.
        if (myPosition && cause == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            setGpsManualMode();
            // Repeated here because setGpsManualMode returns early when already manual, so a new
            // drag must still drop an older pick and its address.
            latLngGooglePlaces = null;
            lblAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraIdle() {
        log(TAG, "-> onCameraIdle");
        // Looks up the address of the camera centre only after a manual move settles; in auto mode
        // onLocationUpdate sends the lookup instead.
        if (googleMap != null && mapMovedByUser) {
                final String[] lanLong = {String.valueOf(
                        googleMap.getCameraPosition().target.latitude), String.valueOf(
                        googleMap.getCameraPosition().target.longitude)};
                MobaWebServicesCenter.getInstance().getTextoDireccionFromLatLon(getActivity(), lanLong,MobaMapFragment.this);
        }
    }

    @Override
    public void onLocationUpdate(final Location location) {
        // Updates are ignored in fixed mode and in manual mode, so the stored last location stops
        // tracking the device while manual.
        if (getActivity() != null && myPosition && MobaGlobalPreferences.isGPSAutomatico(getActivity())) {

            log(TAG, "-> Location update");
            // Saving comes before updateMarker because that method reads the position back from
            // preferences, not from this Location.
            saveLastLocation(location);
            updateMarker();
            final String[] lanLong = {String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())};
            MobaWebServicesCenter.getInstance().getTextoDireccionFromLatLon(getActivity(), lanLong,MobaMapFragment.this);
        }

    }

    private void saveLastLocation(final Location location) {
        MobaGlobalPreferences.saveLastLocationLatitude(getActivity(), location.getLatitude());
        MobaGlobalPreferences.saveLastLocationLongitude(getActivity(), location.getLongitude());
    }

    /**
     * Writes to the preference keys of the pocket app, separate from the global last location.
     */
    private void saveLastEditLocationForMawisPocket(final Location location) {
        MawisPocketPreferences.saveLastEditedLocationLatitude(getActivity(), location.getLatitude());
        MawisPocketPreferences.saveLastEditedLocationLongitude(getActivity(), location.getLongitude());
    }

    private void getMarkerLocation() {
        log(TAG, "-> getMarkerLocation");
        final Location l = new Location("");
        // Depends on the map callback having created the marker; nothing is saved before that.
        if (marker == null) {
            return;
        }
        l.setLatitude(marker.getPosition().latitude);
        l.setLongitude(marker.getPosition().longitude);
        // The start app overwrites the global last location, while the pocket app writes its own
        // edited location.
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {
            saveLastLocation(l);
        }
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            saveLastEditLocationForMawisPocket(l);
        }
    }

    private void saveMapCenterPosition(){
        log(TAG, "-> saveMapCenterPosition");
        final Location l = new Location("");
        // The camera target is the point under the centre pin, which is what a manual move
        // selects. This needs googleMap, which the accept path reaches only after a gesture.
        l.setLatitude(googleMap.getCameraPosition().target.latitude);
        l.setLongitude(googleMap.getCameraPosition().target.longitude);
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {
            saveLastLocation(l);
        }
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            saveLastEditLocationForMawisPocket(l);
        }
    }

    private void saveGooglePlacesPosition(){
        log(TAG, "-> saveGooglePlacesPosition");
        final Location l = new Location("");
        // Callers reach this only when latLngGooglePlaces is non-null.
        l.setLatitude(latLngGooglePlaces.latitude);
        l.setLongitude(latLngGooglePlaces.longitude);
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {
            saveLastLocation(l);
        }
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            saveLastEditLocationForMawisPocket(l);
        }
    }

    private void updateMarker() {
        try {

            // In device mode the marker uses the saved last location. In the pocket app in manual
            // mode, a stored edited location replaces it unless either coordinate is exactly 0:
            // for example, an edited (0, 12.5) is ignored.
            if (myPosition) {
                log(TAG, "---- MARKER UPDATE latitud: " + MobaGlobalPreferences.loadLastLocationLatitude(getActivity()) + " longitud: " + MobaGlobalPreferences.loadLastLocationLongitude(getActivity()));
                latLng = new LatLng(MobaGlobalPreferences.loadLastLocationLatitude(getActivity()), MobaGlobalPreferences.loadLastLocationLongitude(getActivity()));

                if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET && !MobaGlobalPreferences.isGPSAutomatico(getActivity())) {
                    if (MawisPocketPreferences.loadLastEditedLocationLatitude(getActivity()) != 0 && MawisPocketPreferences.loadLastEditedLocationLongitude(getActivity()) != 0) {
                        latLng = new LatLng(MawisPocketPreferences.loadLastEditedLocationLatitude(getActivity()), MawisPocketPreferences.loadLastEditedLocationLongitude(getActivity()));
                    }
                }
            } else {
                // In fixed mode latLng comes from onAttach and is not reloaded here.
                log(TAG, "---- MARKER UPDATE latitud: " + latLng.latitude + " longitud: " + latLng.longitude);
            }

            // Clearing first keeps at most one marker on the map.
            googleMap.clear();
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.defaultMarker(HUE_COLOR_RED)));
            // This overrides the draggable option above, so the marker only moves when
            // updateMarker runs again.
            marker.setDraggable(false);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The remaining listener callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onNewNmea(final String nmea) {

    }

    @Override
    public void onProviderDisabled(final String provider) {

    }

    @Override
    public void onProviderEnabled(final String provider) {

    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Location delivery runs only between resume and pause, so no updates reach a fragment
        // that is not in the foreground.
        APELocationManager.getInstance(getActivity()).startAnyAvailableLocation(true, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        APELocationManager.getInstance(getActivity()).stopLocation();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Here Bundle.getDouble returns 0 for a missing key. A latitude or longitude of exactly 0
        // or -1 is treated as missing, so latLng stays unset, as for a fixed-mode intent with no
        // coordinates.
        if (getArguments() != null && (!getArguments().getBoolean("myPosition"))) {
            myPosition = false;
            if (getArguments().getDouble("latitud") != 0 && getArguments().getDouble("longitud") != 0 && getArguments().getDouble("latitud") != -1 && getArguments().getDouble("longitud") != -1) {
                latLng = new LatLng(getArguments().getDouble("latitud"), getArguments().getDouble("longitud"));
                log(TAG, "---- latitud: " + latLng.latitude + " longitud: " + latLng.longitude);
            }
        }
    }

    @Override
    public void onWSCResponse(int operationId, final SoapPrimitive result) {
        // Web service answers can arrive after the fragment is detached, so views are touched only
        // while it is added.
        if(isAdded() && getActivity() != null) {
            if (operationId == MobaRequestUtil.ID_MOBA_GET_TEXTO_DIRECCION_FROM_LAT_LON && result != null) {
                lblAddress.setText(result.toString());
                lblAddress.setVisibility(View.VISIBLE);
            } else if (operationId == MobaRequestUtil.ID_MOBA_GET_TEXTO_DIRECCION_FROM_LAT_LON && result == null) {
                // An empty answer hides the label rather than showing stale text.
                lblAddress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWSCError(int operationId, final String message) {
        if(isAdded() && getActivity() != null) {
            // A failed lookup also hides the label, so an address from an earlier position never
            // stays visible.
            if (operationId == MobaRequestUtil.ID_MOBA_GET_TEXTO_DIRECCION_FROM_LAT_LON) {
                lblAddress.setVisibility(View.GONE);
            }
        }
    }
}

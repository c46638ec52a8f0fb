/*
 * Follows the map screen opened from the GPS button of StartClasesActvity: a GPS fix fills the
 * address and saves the position in automatic mode, a place searched as coordinates replaces it in
 * manual mode, and Aceptar keeps that point and closes the screen. The screen is built from the
 * same intent the button started, and the map fragment receives a mocked GoogleMap through
 * MapHost. A configuration pointing at the ServerStandIn server is stored before the classes
 * screen is built.
 */
package com.privotix.android.library.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.privotix.android.MapHost;
import com.privotix.android.ServerStandIn;
import com.privotix.android.TestState;
import com.privotix.android.inventario.activity.StartClasesActvity;
import com.privotix.android.library.R;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.sharedpreferences.MobaGlobalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map screen opened from the GPS button: the position follows the fix, a place picked replaces it, Aceptar keeps it. */
@RunWith(RobolectricTestRunner.class)
public class MobaGpsFragmentActivityTest {

    @Test
    public void theChosenPointIsSavedForTheInventoryScreens() throws Exception {
        TestState.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The location permissions let the map screen take the GPS fix given later.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GoogleMap map = mock(GoogleMap.class);
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        // addMarker returns a Marker mock, so the screen always has a marker object to move or
        // update.
        when(map.addMarker(any(MarkerOptions.class))).thenReturn(mock(Marker.class));
        try (ServerStandIn server = new ServerStandIn();
             MockedStatic<CameraUpdateFactory> cameras = mockStatic(CameraUpdateFactory.class);
             MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class)) {
            MawisStartPreferences.saveConfigurationPro(app, "demo", "demo", server.url, "IMEI-9", false, "QR", "", "", "");
            StartClasesActvity classes = Robolectric.buildActivity(StartClasesActvity.class).setup().get();

            classes.findViewById(R.id.btnGps).performClick();
            // The intent the button started is reused for both builds of the GPS screen.
            Intent open = shadowOf(app).getNextStartedActivity();
            MobaGpsFragmentActivity screen = Robolectric.buildActivity(MobaGpsFragmentActivity.class, open).setup().get();
            MobaMapFragment mapScreen = (MobaMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
            MapHost.mapReady((SupportMapFragment) mapScreen.getChildFragmentManager().findFragmentById(R.id.mapView), map);
            TextView address = mapScreen.getView().findViewById(R.id.lblAddress);

            TestState.gpsFix(41.7664, -2.4788);
            // After the fix the test waits for the address label to start with Calle, then checks
            // that the fix was saved and the mode is automatic.
            TestState.await(() -> address.getText().toString().startsWith("Calle"));
            assertEquals(41.7664, MobaGlobalPreferences.loadLastLocationLatitude(app), 0.0001);
            assertTrue(MobaGlobalPreferences.isGPSAutomatico(app));

            AutocompleteSupportFragment search = (AutocompleteSupportFragment) mapScreen.getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
            EditText field = (EditText) search.getView();
            // Coordinates typed as "lat, lng" and sent with the search action; the label changing
            // to an address starting with Avenida and automatic mode turning off show they became
            // the new point.
            field.setText("41.7512, -2.4651");
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            TestState.await(() -> address.getText().toString().startsWith("Avenida"));
            assertFalse(MobaGlobalPreferences.isGPSAutomatico(app));
            // any() also matches the null CameraUpdate that the mocked static factory returns.
            verify(map, atLeastOnce()).animateCamera(any());

            mapScreen.getView().findViewById(R.id.btnAceptar).performClick();

            // Aceptar stores the searched point, not the earlier fix.
            assertEquals(41.7512, MobaGlobalPreferences.loadLastLocationLatitude(app), 0.0001);
            assertEquals(-2.4651, MobaGlobalPreferences.loadLastLocationLongitude(app), 0.0001);
            assertTrue(screen.isFinishing());

            // Opened again, the map keeps the manual mode of the point chosen.
            Robolectric.buildActivity(MobaGpsFragmentActivity.class, open).setup();
            assertFalse(MobaGlobalPreferences.isGPSAutomatico(app));
        }
    }

    @Test
    public void aceptarBeforeTheMapIsShownClosesTheScreen() throws Exception {
        TestState.reset();
        // No map is handed over here, so btnAceptar is pressed while the map was never ready.
        MobaGpsFragmentActivity screen = Robolectric.buildActivity(MobaGpsFragmentActivity.class).setup().get();
        MobaMapFragment mapScreen = (MobaMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);

        mapScreen.getView().findViewById(R.id.btnAceptar).performClick();

        assertTrue(screen.isFinishing());
    }
}

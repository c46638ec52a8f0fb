/*
 * Hosts a MobaMapMarkersFragment subclass in MobaMainFragmentActivity, hands it a mocked
 * GoogleMap, and checks clustering, the info window and the open callbacks, then that location
 * updates stop on pause and come back on resume. ClientsMap supplies five markers and records each
 * open call as text. The mocked map stores every MarkerOptions it is asked to draw next to the
 * Marker it returns, so the two lists share indexes. The static camera and icon factories stay
 * mocked for the whole body of the test.
 */
package com.privotix.android.library.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.privotix.android.MapHost;
import com.privotix.android.TestState;
import com.google.maps.android.clustering.ClusterManager;
import com.privotix.android.library.R;
import com.privotix.android.library.activity.map.multimarker.MapClusterItem;
import com.privotix.android.library.fragments.MobaMainFragmentActivity;
import com.privotix.android.library.model.pocket.MobaMapMarker;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.model.pocket.PocketSitio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/** The clustered map of clients, sites and elements: its markers, info window and the open callbacks. */
@RunWith(RobolectricTestRunner.class)
public class MobaMapMarkersFragmentTest {

    /** A screen of the app that shows the map and opens what is tapped. */
    public static class ClientsMap extends MobaMapMarkersFragment {
        /**
         * Entries read "cliente N" or "sitio N", N being the position passed to the open callback.
         */
        final List<String> opened = new ArrayList<>();

        public ClientsMap() {
            // One client at (40, -3) and four sites all at (10, 10); the four share a point, and
            // only two markers end up drawn: Alpha and one cluster.
            ArrayList<MobaMapMarker> markers = new ArrayList<>();
            markers.add(marker("Alpha", 40, -3, new PocketCliente(), null));
            for (int i = 0; i < 4; i++) {
                markers.add(marker("Sitio " + i, 10, 10, null, new PocketSitio()));
            }
            // Called in the constructor, so the data is set before the fragment is attached.
            setArrayData(markers);
        }

        private static MobaMapMarker marker(String name, double latitude, double longitude, PocketCliente cliente, PocketSitio sitio) {
            MobaMapMarker marker = new MobaMapMarker();
            marker.setName(name);
            marker.setLatitude(latitude);
            marker.setLongitude(longitude);
            marker.setCliente(cliente);
            marker.setSitio(sitio);
            return marker;
        }

        /**
         * Exposes the fragment's mClusterManager so the test can click markers and fetch info
         * contents through it.
         */
        ClusterManager<MapClusterItem> clusters() {
            return mClusterManager;
        }

        @Override
        public void openCliente(PocketCliente cliente, int position) {
            // Records only the position; Alpha is first in the marker list, so opening it yields
            // "cliente 0".
            opened.add("cliente " + position);
        }

        @Override
        public void openSitio(PocketSitio sitio, int position) {
            opened.add("sitio " + position);
        }
    }

    @Test
    public void markersClusterAndTheTappedOneOpens() throws Exception {
        TestState.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<MarkerOptions> drawn = new ArrayList<>();
        List<Marker> markers = new ArrayList<>();
        GoogleMap map = mock(GoogleMap.class);
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        when(map.getCameraPosition()).thenReturn(CameraPosition.fromLatLngZoom(new LatLng(20, 0), 3));
        Projection projection = mock(Projection.class);
        LatLngBounds world = new LatLngBounds(new LatLng(-80, -179), new LatLng(80, 179));
        // The visible region spans latitudes -80 to 80 and longitudes -179 to 179, so both drawn
        // markers fall inside it.
        when(projection.getVisibleRegion()).thenReturn(new VisibleRegion(world.southwest, new LatLng(-80, 179), new LatLng(80, -179), world.northeast, world));
        when(map.getProjection()).thenReturn(projection);
        // Each addMarker call gets a Marker mock that echoes the options' position and title, and
        // both lists grow together, so drawn.get(i) and markers.get(i) describe the same marker.
        when(map.addMarker(any(MarkerOptions.class))).thenAnswer(call -> {
            MarkerOptions options = call.getArgument(0);
            Marker marker = mock(Marker.class);
            when(marker.getPosition()).thenReturn(options.getPosition());
            when(marker.getTitle()).thenReturn(options.getTitle());
            drawn.add(options);
            markers.add(marker);
            return marker;
        });
        // mockStatic lasts until the try closes; inside it, the factories' static methods return
        // Mockito defaults instead of building real camera updates or icons.
        try (MockedStatic<CameraUpdateFactory> cameras = mockStatic(CameraUpdateFactory.class);
             MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class)) {
            ActivityController<MobaMainFragmentActivity> controller = Robolectric.buildActivity(MobaMainFragmentActivity.class).setup();
            MobaMainFragmentActivity screen = controller.get();
            ClientsMap clientsMap = new ClientsMap();
            // commitNow attaches the fragment at once, so its child map fragment can be looked up
            // on the next line.
            screen.getSupportFragmentManager().beginTransaction().add(R.id.container, clientsMap).commitNow();

            // MapHost passes the mock to the SupportMapFragment found under mapView, after which
            // the fragment draws its markers.
            MapHost.mapReady((SupportMapFragment) clientsMap.getChildFragmentManager().findFragmentById(R.id.mapView), map);
            // Drawing can finish later, so the test waits until two marker options are recorded.
            TestState.await(() -> drawn.size() == 2);

            assertEquals(2, drawn.size());
            // The draw order of Alpha and the cluster is not fixed, so Alpha's index is found by
            // its title.
            int alpha = "Alpha".equals(drawn.get(0).getTitle()) ? 0 : 1;
            assertEquals(40, drawn.get(alpha).getPosition().latitude, 0.001);
            // The click goes through the cluster manager before the info window contents are read,
            // as a tap on the map would.
            clientsMap.clusters().onMarkerClick(markers.get(alpha));
            TextView info = clientsMap.clusters().getMarkerManager().getInfoContents(markers.get(alpha)).findViewById(R.id.lblInfo);
            assertEquals("Alpha", info.getText().toString());
            // The info window click on Alpha reaches openCliente and not openSitio, because
            // Alpha's marker holds a client and no site.
            clientsMap.clusters().onInfoWindowClick(markers.get(alpha));
            assertEquals(List.of("cliente 0"), clientsMap.opened);

            // The own position is followed only while the screen is shown.
            ShadowLocationManager locations = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
            // The count is taken while the screen is resumed; pause must drop it to zero and
            // resume must restore the same number.
            int following = locations.getLocationUpdateListeners().size();
            assertTrue(following > 0);
            controller.pause();
            assertEquals(0, locations.getLocationUpdateListeners().size());
            controller.resume();
            assertEquals(following, locations.getLocationUpdateListeners().size());
        }
    }
}

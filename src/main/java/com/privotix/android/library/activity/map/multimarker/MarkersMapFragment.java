/*
 * Shows a Google map whose markers are grouped into clusters, with an optional live my-position
 * marker, and leaves the marker data to subclasses through empty hook methods. onCreateView
 * inflates the layout once, shows the loading overlay and asks the child map fragment for the map.
 * When the map arrives, the callback configures it, centers it, starts location tracking if
 * enabled, then runs initMapData, fixOverlapedMarkersData and initMarkers in that order.
 * initMarkers builds the ClusterManager and renderer and starts AddItemsAsync, which calls
 * addItems on a background thread and then, on the UI thread, clusters the items or reports an
 * error, hides the loading overlay and calls onMapLoaded. Location tracking starts only when three
 * pieces of shared state agree: useMyPosition is set by useMyLocation, paused is cleared by
 * onResume, and googleMap is non-null.
 */
package com.privotix.android.library.activity.map.multimarker;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.privotix.android.library.R;
import com.privotix.android.library.fragments.MobaBaseFragment;
import com.privotix.android.library.location.v2.APELocationManager;
import com.privotix.android.library.location.v2.OnLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the four ClusterManager listener interfaces so initMarkers can register this fragment
 * itself for cluster and item clicks.
 */
public class MarkersMapFragment extends MobaBaseFragment  implements
        ClusterManager.OnClusterClickListener<MapClusterItem>,
        ClusterManager.OnClusterInfoWindowClickListener<MapClusterItem>,
        ClusterManager.OnClusterItemClickListener<MapClusterItem>,
        ClusterManager.OnClusterItemInfoWindowClickListener<MapClusterItem> {

    // Log header
    protected String TAG = MarkersMapFragment.class.getSimpleName();

    // Elements
    private View rootView;

    /* Loading */
    private RelativeLayout layoutLoading;
    /**
     * All four loading views are looked up together, and showLoading and hideLoading change them
     * only when every one of them is non-null.
     */
    private View bgLoading;
    private ProgressBar progressBar;
    private TextView lblLoading;

    /* Map */
    protected GoogleMap googleMap;
    /**
     * Created on the first location fix; while it is null the next fix also moves the camera, so
     * the camera jumps to the user only once for the life of this field.
     */
    private MapUtil mapUtil;
    /**
     * Null until initMarkers runs after the map is ready; both renderers pass it to their
     * superclass constructor, so they must be built after it is assigned.
     */
    protected ClusterManager<MapClusterItem> mClusterManager;
    /**
     * Cached so a repeated initMap call does not search the child fragment manager again.
     */
    private TouchableSupportMapFragment supportMapFragment;

    // Control
    private boolean paused = false;

    // Params
    private boolean useMyPosition = false;
    /**
     * Applied in initMarkers as setAllGesturesEnabled(!lockMap), so true freezes every map
     * gesture.
     */
    private boolean lockMap = false;
    /**
     * Zero in either coordinate means no center was set, so centerMap does nothing; for example,
     * setMapCenter(0, 10, 5) leaves the camera where it is.
     */
    private double latitudeCenter = 0;
    private double longitudeCenter = 0;
    private int zoomCenterLevel = 4;
    /**
     * Zoom used only for the camera move on the first location fix.
     */
    private int zoomMyPositionLevel = 8;
    private int refreshTime = 10000;
    private boolean useNetworkIfGpsNotAvailable = true;

    // Permission
    private static final int PERMISSION_LOCATION_REQUEST_CODE = 101;

    // Marker config
    protected int myPositonMarkerResource = R.drawable.ic_launcher;
    protected int defaultMarkerResource = R.drawable.ico_marker;
    /**
     * True selects FotoAndClusterRenderer in initMarkers, false selects MarkerRenderer.
     */
    protected boolean useMarkerPhotoRenderer = false;
    /**
     * Read only inside FotoAndClusterRenderer, so it has no effect when useMarkerPhotoRenderer is
     * false.
     */
    protected boolean useClusterPhotoRenderer = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = MarkersMapFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checked by addMyPosition so location tracking is not started while the fragment is in
        // the background; tracking already started stops here and starts again in onResume.
        paused = true;
        APELocationManager.getInstance(getActivity()).stopLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before initGeolocation because addMyPosition refuses to start while paused is
        // true.
        paused = false;
        initGeolocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The view is inflated only on the first call; later calls return the same rootView,
            // so the loading overlay and the map are set up once per fragment instance.
            rootView = inflater.inflate(R.layout.fragment_map_markers, container, false);
            paused = false;

            // Init loading layout
            initLayoutLoading();
            // Stays visible until AddItemsAsync finishes and calls hideLoading.
            showLoading();

            // Init map
            initMap();
        }
        return rootView;
    }

    /**
     * Needs rootView to be inflated first, as onCreateView ensures.
     */
    protected void initLayoutLoading() {
        layoutLoading = rootView.findViewById(R.id.layoutLoading);
        bgLoading = rootView.findViewById(R.id.bgLoading);
        progressBar = rootView.findViewById(R.id.progressBar);
        lblLoading = rootView.findViewById(R.id.lblLoading);
    }

    protected void showLoading() {
        if(layoutLoading != null && bgLoading != null && progressBar != null && lblLoading != null){
            layoutLoading.setVisibility(View.VISIBLE);
            bgLoading.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            lblLoading.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if(layoutLoading != null && bgLoading != null && progressBar != null && lblLoading != null){
            layoutLoading.setVisibility(View.GONE);;
            bgLoading.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            lblLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The four values go straight into fields; they are read later, when initMarkers picks a
     * renderer and when the renderers draw the markers.
     */
    public static MarkersMapFragment newInstance(int myPositonMarkerResource, int defaultMarkerResource,
                                                 boolean useMarkerPhotoRenderer, boolean useClusterPhotoRenderer) {

        // New fragment
        MarkersMapFragment fragment = new MarkersMapFragment();

        // Set params
        fragment.myPositonMarkerResource = myPositonMarkerResource;
        fragment.defaultMarkerResource = defaultMarkerResource;
        fragment.useMarkerPhotoRenderer = useMarkerPhotoRenderer;
        fragment.useClusterPhotoRenderer = useClusterPhotoRenderer;

        // Return
        return fragment;
    }

    // Set initial map center
    public void setMapCenter(double latitude, double longitude, int zoomCenterLevel){
        // Only stores the values; they take effect when centerMap runs, which the map-ready
        // callback does once.
        this.latitudeCenter = latitude;
        this.longitudeCenter = longitude;
        this.zoomCenterLevel = zoomCenterLevel;
    }

    // Center and zoom on map
    public void centerMap(){
        // Both a ready map and non-zero coordinates are required before the camera moves.
        if(googleMap != null && latitudeCenter != 0 && longitudeCenter != 0){
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latitudeCenter, longitudeCenter), zoomCenterLevel));
        }
    }

    // Activate my location on the map
    protected  void useMyLocation(int refreshTime, boolean useNetworkIfGpsNotAvailable, int zoomMyPositionLevel, boolean lockMap){
        // Set params
        useMyPosition = true;
        // Only stores the settings; tracking starts at the next initGeolocation call, from
        // onResume, the map-ready callback or a granted permission.
        this.refreshTime = refreshTime;
        this.useNetworkIfGpsNotAvailable = useNetworkIfGpsNotAvailable;
        this.zoomMyPositionLevel =  zoomMyPositionLevel;
        this.lockMap = lockMap;
    }

    private void initGeolocation(){
        // Shared entry point for onResume, the map-ready callback and the permission result;
        // without a prior useMyLocation call it does nothing.
        if(useMyPosition){
            addMyPosition(refreshTime, useNetworkIfGpsNotAvailable, zoomMyPositionLevel);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            if (requestCode == PERMISSION_LOCATION_REQUEST_CODE) {
                // Only a grant of the first permission retries tracking; a denial or an empty
                // result array leaves tracking off.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    initGeolocation();
            }
            // super is called for every request code, and any exception is printed rather than
            // rethrown.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Add GPS position to the map
    private void addMyPosition(final int refreshTime, final boolean useNetworkIfGpsNotAvailable, final int zoomMyPositionLevel){
        // Skipped when the map is not ready yet or the fragment is paused; onResume and the map
        // callback try again.
        if(googleMap != null && !paused && useMyPosition){
            // Each update moves the my-position marker, and the first update also creates MapUtil.
            APELocationManager.getInstance(getActivity()).startAnyAvailableLocation(true, new OnLocationListener() {
                @Override
                public void onLocationUpdate(final Location location) {
                    // Initialize map util
                    if(mapUtil == null){
                        // For example, fixes A then B move the camera to A at zoomMyPositionLevel,
                        // while B only moves the marker.
                        mapUtil = new MapUtil(googleMap, myPositonMarkerResource);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoomMyPositionLevel));
                    }

                    // Update my position
                    mapUtil.updateMyPosition(location.getLatitude(), location.getLongitude(), null, null);
                }

                @Override
                public void onNewNmea(final String nmea) {

                }

                @Override
                public void onProviderDisabled(final String provider) {

                }

                @Override
                public  void onProviderEnabled(final String provider) {

                }

                @Override
                public void onStatusChanged(final String provider, final int status, final Bundle extras) {

                }
            });

        }
    }

    // Initialize map fragment
    private void initMap() {

        // The cast requires the layout to host a TouchableSupportMapFragment under R.id.mapView.
        if(supportMapFragment == null)
            supportMapFragment = (TouchableSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        // Every later setup step runs inside the async callback, so nothing below happens if no
        // map fragment is found.
        if(supportMapFragment != null){
            // The lambda parameter shadows the field, which is why the callback writes
            // this.googleMap.
            supportMapFragment.getMapAsync(googleMap -> {

                this.googleMap = googleMap;

                if (this.googleMap != null) {

                    // Select map type
                    this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    // Set zoom buttons visibility
                    this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                    // Hides the map toolbar as well as the zoom buttons.
                    this.googleMap.getUiSettings().setMapToolbarEnabled(false);

                    // Listen map state
                    new MapStateListener(
                            googleMap, supportMapFragment, getActivity()) {

                        // Each of these callbacks only logs under TAG.
                        @Override
                        public void onMapUnsettled() {
                            log(TAG, "onMapUnsettled");
                        }

                        @Override
                        public void onMapTouched() {
                            log(TAG, "onMapTouched");
                        }

                        @Override
                        public void onMapSettled() {
                            log(TAG, "onMapSettled");
                        }

                        @Override
                        public void onMapReleased() {
                            log(TAG, "onMapReleased");
                        }
                    };

                    // Center map and add my position
                    centerMap();
                    // Runs here because a call from onResume is skipped while googleMap is still
                    // null. The data hooks come before initMarkers so that subclass data is ready
                    // when addItems runs.
                    initGeolocation();

                    // Load map data
                    initMapData();

                    // Correct overlapped markers
                    fixOverlapedMarkersData();

                    // Add markers
                    initMarkers();
                }

            });
        }
    }

    /**
     * Returning true consumes the tap, so the default marker handling does not run.
     */
    @Override
    public boolean onClusterClick(final Cluster<MapClusterItem> cluster) {
        // Zoom in two levels on the first item of the cluster
        float currentZoom = googleMap.getCameraPosition().zoom;
        // Example: at zoom 10 the camera animates to zoom 12, centered on the first item's
        // position rather than on the cluster's center.
        float newZoom = currentZoom + 2;
        googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(cluster.getItems().iterator().next().getPosition(),
                        newZoom));
        return true;
    }

    /**
     * Applies the same two-level zoom when the info window of a cluster is tapped.
     */
    @Override
    public void onClusterInfoWindowClick(final Cluster<MapClusterItem> cluster) {
        // Zoom in two levels on the first item of the cluster
        float currentZoom = googleMap.getCameraPosition().zoom;
        float newZoom = currentZoom + 2;
        googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(cluster.getItems().iterator().next().getPosition(),
                        newZoom));
    }

    /**
     * Returning false leaves the tap unconsumed, so the map's default marker handling still runs.
     */
    @Override
    public boolean onClusterItemClick(final MapClusterItem item) {
        // Does nothing, but you could go into the user's profile page, for example.
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(final MapClusterItem item) {
        // Does nothing, but you could go into the user's profile page, for example.
    }

    /**
     * Both an attached activity and a ready map are required; otherwise no markers are set up.
     */
    private void initMarkers() {
        if(getActivity() != null && googleMap != null){
            // Init cluster manager
            mClusterManager = new ClusterManager<>(getActivity(), googleMap);

            // Set cluster renderer
            if (useMarkerPhotoRenderer) {
                // Must come after mClusterManager is assigned, because the renderer passes it to
                // DefaultClusterRenderer.
                mClusterManager.setRenderer(new FotoAndClusterRenderer());
            } else {
                mClusterManager.setRenderer(new MarkerRenderer());
            }

            // Set listeners
            googleMap.setOnCameraIdleListener(mClusterManager);
            googleMap.setOnMarkerClickListener(mClusterManager);
            googleMap.setOnInfoWindowClickListener(mClusterManager);

            // Set map zoom parameters
            googleMap.getUiSettings().setAllGesturesEnabled(!lockMap);

            // Add listener for cluster
            mClusterManager.setOnClusterClickListener(this);
            mClusterManager.setOnClusterInfoWindowClickListener(this);
            mClusterManager.setOnClusterItemClickListener(this);
            mClusterManager.setOnClusterItemInfoWindowClickListener(this);

            // Set adapter for markers
            setCustomInfoWindowAdapter();

            // Clear data
            googleMap.clear();

            // Add items asynchronously
            new AddItemsAsync().execute();
        }
    }

    // Init map data if is necessary
    protected void initMapData(){

    }

    // Add items (markers and polylines) to the map
    protected boolean addItems() {
        // Runs on the AsyncTask background thread, so overrides must not touch views. This default
        // returns false, which sends AddItemsAsync to onAddItemsError.
        return false;
    }

    // Fix overlapped markers data if is necessary
    protected void fixOverlapedMarkersData(){

    }

    // When map is loaded
    protected void onMapLoaded(){
        // Do what you need when map is loaded
    }

    // Set adapter for markers
    protected void setCustomInfoWindowAdapter(){
        // Custom info window adapter
    }

    /**
     * Called on the UI thread when addItems returns false; the loading overlay is still hidden and
     * onMapLoaded still runs afterwards.
     */
    protected void onAddItemsError(){
        // Do what you need when something fails in add items
    }

    /**
     * Draws cluster items as photos and clusters as a MultiDrawable
     *
     */
    private class FotoAndClusterRenderer extends
            DefaultClusterRenderer<MapClusterItem> {

        /**
         * Two generators are needed: one renders single item photos and the other renders the
         * inflated cluster layout with a count label.
         */
        private final IconGenerator mIconGenerator = new IconGenerator(getActivity());
        private final IconGenerator mClusterIconGenerator = new IconGenerator(getActivity());

        private final ImageView mImageView;
        private final ImageView mClusterImageView;
        /**
         * Pixel size of the single photo view and of the area each cluster tile is bounded to.
         */
        private final int mDimension;

        /**
         * Must be constructed only after googleMap and mClusterManager are set.
         */
        FotoAndClusterRenderer() {
            super(getActivity(), googleMap, mClusterManager);

            View cluster = getActivity().getLayoutInflater().inflate(R.layout.item_marker_multi_profile, null);
            mClusterIconGenerator.setContentView(cluster);
            // Changing this view's drawable changes what mClusterIconGenerator renders, because
            // the view lives inside the generator's content.
            mClusterImageView = (ImageView) cluster.findViewById(R.id.image);

            mImageView = new ImageView(getActivity());
            mDimension = (int) getResources().getDimension(R.dimen.size_35dp);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
            mIconGenerator.setContentView(mImageView);
        }

        /**
         * The single mImageView is shared by all items, so each icon is rendered with makeIcon
         * right away, before the next item replaces the bitmap. Items without an image fall back
         * to defaultMarkerResource.
         */
        @Override
        protected void onBeforeClusterItemRendered(final MapClusterItem mapClusterItem,
                                                   final MarkerOptions markerOptions) {
            // Draw a single person.
            if (mapClusterItem.getImage() != null){
                mImageView.setImageBitmap(mapClusterItem.getImage());
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Bitmap icon = mIconGenerator.makeIcon();
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(defaultMarkerResource));
            }
        }

        /**
         * When useClusterPhotoRenderer is false, this override leaves markerOptions unchanged.
         */
        @Override
        protected void onBeforeClusterRendered(final Cluster<MapClusterItem> cluster, final MarkerOptions markerOptions) {
            if(useClusterPhotoRenderer){
                // Draw multiple people.
                // Note: this method runs on the UI thread. Don't spend too much time in here.
                List<Drawable> profilePhotos = new ArrayList<>(Math.min(4, cluster.getSize()));
                int width = mDimension;
                int height = mDimension;

                for (MapClusterItem p : cluster.getItems()) {
                    // Draw 4 at most.
                    if (profilePhotos.size() == 4) break;
                    Drawable drawable = new BitmapDrawable(p.getImage());
                    // Every tile and the combined drawable use the same mDimension square bounds.
                    drawable.setBounds(0, 0, width, height);
                    profilePhotos.add(drawable);
                }
                MultiDrawable multiDrawable = new MultiDrawable(profilePhotos);
                multiDrawable.setBounds(0, 0, width, height);

                mClusterImageView.setImageDrawable(multiDrawable);
                mClusterImageView.setImageDrawable(multiDrawable);
                // The label text is the full cluster size, not the number of photos drawn.
                Bitmap icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
            }
        }

        /**
         * Example: two items at nearby positions show as one cluster marker labelled 2.
         */
        @Override
        protected boolean shouldRenderAsCluster(final Cluster cluster) {
            // Render as cluster only when it has more than one item.
            return cluster.getSize() > 1;
        }
    }

    /**
     * Draws cluster items as markers
     *
     */
    protected class MarkerRenderer extends
            DefaultClusterRenderer<MapClusterItem> {

        /**
         * Like the photo renderer, it must be constructed after googleMap and mClusterManager are
         * set.
         */
        MarkerRenderer() {
            super(getActivity(), googleMap, mClusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(final MapClusterItem clusterItem,
                                                   final MarkerOptions markerOptions) {
            // An item image is used as the icon bitmap as it is, without resizing. Otherwise the
            // icon comes from MapUtil.getMarkerColor, and a title is set only in that branch.
            if(clusterItem.getImage() != null){
                markerOptions
                        .icon(BitmapDescriptorFactory.fromBitmap(clusterItem.getImage()));
            } else{
                markerOptions
                        .icon(MapUtil.getMarkerColor(clusterItem.getMarkerColor()))
                        .title(clusterItem.getTitle());
            }
        }

        @Override
        protected void onClusterItemRendered(final MapClusterItem clusterItem, final Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs addItems on a
     * background thread.
     */
    private class AddItemsAsync extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(final String... params) {
            return addItems();
        }

        @Override
        protected void onProgressUpdate(final Void... values) {}

        @Override
        protected void onPostExecute(final Boolean result) {
            // Adding items does not draw them; cluster() renders them with the chosen renderer,
            // after the info window adapter has been set again.
            if(result){
                setCustomInfoWindowAdapter();
                mClusterManager.cluster();
            }else{
                onAddItemsError();
            }
            // Runs on both outcomes, so the loading overlay always clears and onMapLoaded always
            // runs.
            hideLoading();
            onMapLoaded();
        }

        @Override
        protected void onPreExecute() {
            // Shows the overlay again in case it was hidden between onCreateView and this task
            // starting.
            showLoading();
        }
    }
}

/*
 * Shows a list of MobaMapMarker entries as clustered pins on a Google map and sends taps on an
 * info window to one of three overridable open hooks. newInstance stores the renderer flags,
 * marker resources and data before the fragment is created. The base MarkersMapFragment then calls
 * addItems to load the cluster manager and setCustomInfoWindowAdapter to wire marker clicks. A
 * click records the tapped item in MobaInfoWindowAdapter, so the info window can show that item's
 * name, and a tap on the window reaches onClusterItemInfoWindowClick.
 */
package com.privotix.android.library.activity.map

import android.graphics.Bitmap
import android.os.Bundle

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.privotix.android.library.activity.map.multimarker.MapClusterItem
import com.privotix.android.library.activity.map.multimarker.MarkersMapFragment
import com.privotix.android.library.adapters.MobaInfoWindowAdapter
import com.privotix.android.library.model.pocket.MobaMapMarker
import com.privotix.android.library.model.pocket.PocketCliente
import com.privotix.android.library.model.pocket.PocketElemento
import com.privotix.android.library.model.pocket.PocketSitio
import com.privotix.android.library.utils.BitmapUtil

import java.util.ArrayList

open class MobaMapMarkersFragment: MarkersMapFragment() {

    private var lockMap = false
    private var useMyLocation = false
    private var zoomMyPositionLevel = 7
    private var refreshTime = 5000

    protected var centerFirstMarker = false

    /**
     * Starts as an empty list; newInstance replaces it only when given a non-null list, and
     * addItems builds one cluster item per entry.
     */
    protected var arrayData:ArrayList<MobaMapMarker>? = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        TAG = MobaMapMarkersFragment::class.java.simpleName

        // These private fields are only set where they are declared, so this call always receives
        // 5000, false, 7 and false.
        useMyLocation(this.refreshTime, this.useMyLocation, this.zoomMyPositionLevel, this.lockMap)
	}

    open fun openCliente(pocketCliente: PocketCliente, position:Int){

    }

    open fun openSitio(pocketSitio: PocketSitio, position:Int){

    }

    open fun openElemento(pocketElemento: PocketElemento, position:Int){

    }

    override fun onClusterItemInfoWindowClick(clusterItem: MapClusterItem?) {
        super.onClusterItemInfoWindowClick(clusterItem)

        val obj = clusterItem?.data?.getSerializable(MapClusterItem.CLUSTER_OBJECT) as MobaMapMarker

        // The first non-null reference in the order cliente, sitio, elemento picks the hook, and
        // the item's arrayPosition is passed along; a marker with none of the three does nothing.
        obj?.let { it ->
            if (it.cliente != null) {
                openCliente(it.cliente!!, clusterItem!!.arrayPosition)
            } else if (it.sitio != null) {
                openSitio(it.sitio!!, clusterItem!!.arrayPosition)
            } else if (it.elemento != null) {
                openElemento(it.elemento!!, clusterItem!!.arrayPosition)
            }
        }
    }

    override fun onMapLoaded() {
    }

    /**
     * Returns true only when the list is non-null and non-empty. Any exception, such as a null
     * latitude or longitude, is caught and gives false, but items added before the failure stay in
     * the cluster manager.
     */
    override fun addItems(): Boolean {
        try {
            arrayData?.let {
                if(it.size > 0) {
                    // Marker bitmaps cached by icon URL
                    val arrayUrl:MutableList<String> = arrayListOf()
                    val arrayBitmap:MutableList<Bitmap?> = arrayListOf()

                    for (x in 0 until it.size){

                        val extra = Bundle()
                        extra.putSerializable(MapClusterItem.CLUSTER_OBJECT, it[x])
                        extra.putString(MapClusterItem.CLUSTER_TITLE, it[x].name)
                        extra.putString(MapClusterItem.CLUSTER_SNIPPET, "")

                        var markerBitmap:Bitmap? = null

                        // If a download returns null, the URL is not cached and the next marker
                        // with that URL tries again. If it throws, null is cached, so later
                        // markers with that URL reuse null and make no further request.
                        if(!arrayUrl.contains(it[x].markerIconUrl)){
                            try {
                                val bitmap = BitmapUtil.getBitmapFromURL(it[x].markerIconUrl)
                                bitmap?.let { maraker ->
                                    markerBitmap = Bitmap.createScaledBitmap(maraker, 65, 65, false)
                                    arrayUrl.add(it[x].markerIconUrl)
                                    arrayBitmap.add(markerBitmap)
                                }
                            }catch (ex:Exception){
                                arrayUrl.add(it[x].markerIconUrl)
                                arrayBitmap.add(null)
                            }
                        }else{
                            // The two lists are filled in step, so an index in arrayUrl is also
                            // the bitmap's index in arrayBitmap.
                            markerBitmap = arrayBitmap[arrayUrl.indexOf(it[x].markerIconUrl)]
                        }

                        // Latitude and longitude each get their own random offset, so markers that
                        // share coordinates appear slightly apart instead of stacked exactly.
                        mClusterManager.addItem(MapClusterItem(x, x, markerBitmap, LatLng(it[x].latitude!!+getMarkerOffset(),it[x].longitude!!+getMarkerOffset()), extra, "#e67f37"))

                    }

                    return true
                }else{
                    return false
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // Random offset below 1/4000, with a random sign
    private fun getMarkerOffset():Double{
        // For example, x = 0.0001 gives (int)40, which is even, so it returns 0.0001; x =
        // 0.0000125 gives 5, which is odd, so it returns -0.0000125.
        val x = Math.random() / 4000
        return if ((x * 400000).toInt() % 2 == 0) x else -x
    }

    override fun setCustomInfoWindowAdapter() {
        val adapter = MobaInfoWindowAdapter(activity!!)

        // The map hands info-window requests to the cluster manager's marker manager, which
        // forwards them to this collection's adapter.
        googleMap.setInfoWindowAdapter(mClusterManager.markerManager)
        mClusterManager.markerCollection.setInfoWindowAdapter(adapter)

        googleMap.setOnMarkerClickListener(mClusterManager)

        // The adapter must record the item before the info window is drawn. Returning false keeps
        // the default click behaviour, so the window still opens.
        mClusterManager.setOnClusterItemClickListener(object : ClusterManager.OnClusterItemClickListener<MapClusterItem> {
            override fun onClusterItemClick(item: MapClusterItem): Boolean {
                adapter.setClickedClusterItem(item)
                return false
            }
        })
    }

    companion object {
        fun newInstance(
            useMarkerPhotoRenderer: Boolean,
            useClusterPhotoRenderer: Boolean,
            arrayData: ArrayList<MobaMapMarker>?,
            myPositonMarkerResource:Int? = null,
            defaultMarkerResource:Int? = null,
            centerFirstMarker:Boolean = false) =
            MobaMapMarkersFragment().apply {
                // A null resource is stored as -1.
                myPositonMarkerResource?.let {
                    this.myPositonMarkerResource = it
                } ?: kotlin.run {
                    this.myPositonMarkerResource = -1
                }

                defaultMarkerResource?.let {
                    this.defaultMarkerResource = it
                } ?: kotlin.run {
                    this.defaultMarkerResource = -1
                }

                this.useMarkerPhotoRenderer = useMarkerPhotoRenderer
                this.useClusterPhotoRenderer = useClusterPhotoRenderer

                this.centerFirstMarker = centerFirstMarker

                arrayData?.let {
                    this.arrayData = it
                }
            }
    }
}

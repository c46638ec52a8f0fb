/*
 * Builds the info window content for a clustered map marker, showing the name of the MobaMapMarker
 * in the most recently recorded cluster item. The item is stored by setClickedClusterItem before
 * the window is drawn. The constructor casts the context to Activity to get its inflater.
 */
package com.privotix.android.library.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.gms.maps.model.Marker
import com.privotix.android.library.R
import com.privotix.android.library.activity.map.multimarker.CustomInfoWindowAdapter
import com.privotix.android.library.activity.map.multimarker.MapClusterItem
import com.privotix.android.library.model.pocket.MobaMapMarker

class MobaInfoWindowAdapter(context: Context) : CustomInfoWindowAdapter() {
    private val layoutInflater: LayoutInflater
    private var clickedClusterItem: MapClusterItem? = null

    init {
        layoutInflater = (context as Activity).layoutInflater
    }

    /**
     * The label text comes from the stored item, not from the marker argument; if no item has been
     * recorded yet, the label keeps its value from the layout.
     */
    override fun getInfoContents(marker: Marker): View? {
        val infoWindow = layoutInflater.inflate(R.layout.item_info_window, null)
        val lblInfo = infoWindow.findViewById<TextView>(R.id.lblInfo)

        clickedClusterItem?.let{ item ->
            val marker = item.data.getSerializable(MapClusterItem.CLUSTER_OBJECT) as MobaMapMarker
            lblInfo.text = marker?.name
        }

        return infoWindow
    }

    override fun setClickedClusterItem(clickedClusterItem: MapClusterItem?) {
        super.setClickedClusterItem(clickedClusterItem)
        this.clickedClusterItem = clickedClusterItem
    }

}

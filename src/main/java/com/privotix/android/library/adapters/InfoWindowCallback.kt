/*
 * Callback that receives a tapped MobaMapMarker.
 */
package com.privotix.android.library.adapters

import com.privotix.android.library.model.pocket.MobaMapMarker

interface InfoWindowCallback {
    fun onItemCLick(mobaMapMarker: MobaMapMarker)
}

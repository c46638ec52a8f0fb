/*
 * Serializable holder linking an optional element, site or client to a marker's name, coordinates
 * and icon URL.
 */
package com.privotix.android.library.model.pocket

import com.privotix.android.library.model.MobaBaseClass
import java.io.Serializable

class MobaMapMarker: MobaBaseClass(), Serializable {
    var elemento: PocketElemento? = null
    var sitio: PocketSitio? = null
    var cliente: PocketCliente? = null
    var name: String? = ""
    /**
     * Coordinates default to 0.0 yet stay nullable, so readers must handle both null and zero.
     */
    var latitude: Double? = 0.0
    var longitude: Double? = 0.0
    var markerIconUrl: String = ""
}

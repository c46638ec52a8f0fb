/*
 * Builds a one-site summary for display from the local database. A site whose type id equals the
 * 'tipositio.domiciliaria' type is labelled by its code, and any other site by its name. The
 * single-line address follows if there is one, then a <br/> and the site type's literal.
 */
package com.privotix.android.library.utils;

import android.content.Context;

import com.privotix.android.library.R;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.model.pocket.PocketSitio;

/**
 * Utilidades para Asignaciones.
 *
 */
public class MobaAsignacionesUtil {
	
	
	public static String getInfoSitioActual (Context context, int sitio_app_id){
		String infoSitio = "";
		
		try {
			//OBTIENE INFORMACIÓN DE LA BD
			MawisPocketDbManagement mawisPocketDbManagement = 
					MawisPocketDbManagement.getInstance(context);
			PocketSitio pocketSitio = mawisPocketDbManagement.getSitio(sitio_app_id);
			
			//OBTIENE TIPO DE SITIO DOMICILIARIO
			int sitioDomiciliarioId = MawisPocketDbManagement.getTipoSitioId("tipositio.domiciliaria");
			String direccion = MobaFormatDataUtil.getDireccionMawisFormateadaUnilina(
					pocketSitio.getSit_direccion(), pocketSitio.getSit_numero_calle(), pocketSitio.getSit_piso(), pocketSitio.getSit_puerta());
			
			//FORMATEA LA INFORMACIÓN
			if(pocketSitio.getSit_tsi_id() == sitioDomiciliarioId){
				// With an address, the label and address are joined, e.g. code A7 and address Main
				// 3 give "A7 - Main 3".
				infoSitio += (direccion.length() > 0) ?
						pocketSitio.getSit_codigo()+" - "+direccion : 
						pocketSitio.getSit_codigo();
			}else{
				infoSitio += (direccion.length() > 0) ?
						pocketSitio.getSit_nombre()+" - "+direccion :
						pocketSitio.getSit_nombre();
			}
			infoSitio += "<br/>"+context.getString(R.string.tipo_de_sitio)+": "+
					MawisPocketDbManagement.getInstance(context).getTipoSitioLiteral(
					pocketSitio.getSit_tsi_id());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An exception at any step is only printed, and the text built up to that point, possibly
		// empty, is returned.
		return infoSitio;
	}
	
	
	
}

/*
 * Runs on each alarm tick and uploads the pending rows of whichever app is active (Start, Pocket
 * or Fast) to the web service. For Pocket it also asks the server how many updates it has and
 * downloads refreshed ids for its own records. Every request passes this instance as the listener,
 * so results come back in onWSCResponse or onWSCError. Those callbacks update the row state and
 * clear the static flags in MobaBaseApplication that allow only one upload, and one ids download,
 * in flight at a time. The ids download is unzipped and then driven through a chain of sync steps
 * keyed by process id in onSyncSuccess.
 */
package com.privotix.android.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisFastDbManagement;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sync.MobaSyncCenter;
import com.privotix.android.library.sync.SyncResponse;
import com.privotix.android.library.utils.MobaConnectivityUtil;
import com.privotix.android.library.utils.MobaDataConversionsUtil;
import com.privotix.android.library.ws.MobaRequestUtil;
import com.privotix.android.library.ws.MobaWebServicesCenter;
import com.privotix.android.library.ws.WSCResponse;
import com.privotix.android.library.xml.MobaParseXml;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implementing both callback interfaces lets one instance receive web-service results and
 * sync-center progress for the requests it starts itself.
 */
public class MobaService extends Service implements WSCResponse, SyncResponse{

	
	private static final String TAG = MobaService.class.getSimpleName();	

	//Binder given to clients
    private final IBinder kBinder = new LocalBinder();
    
    /**
     * Class used for the client Binder; it hands out this service instance directly.
     */
    public class LocalBinder extends Binder {
    	/**
    	 * The binder hands out the outer service object directly, so it only works for clients in
    	 * the same process.
    	 */
    	public MobaService getService() {
            // Return this instance of MobaService so clients can call public methods
    		log(TAG, "LocalBinder");
            return MobaService.this;
        }
    }
	

	@Override
	public IBinder onBind(Intent intent) {
		log(TAG, "onBind");
		// Every bind gets the same binder instance.
		return kBinder;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		log(TAG, "onUnbind");
		// The default super call returns false, so onRebind is never called for clients that bind
		// again.
		return super.onUnbind(intent);
	}

	@Override
    public void onCreate() {
        super.onCreate();
        log(TAG, ">>> onCreate MobaService <<<");
	}

	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// An app id matching none of the cases does nothing on this tick but still returns
		// START_NOT_STICKY.
		switch(MobaBaseApplication.MOBA_APP_ID){
			case MobaBaseApplication.MOBA_MAWIS_START: // Mawis Start
				sendInventarioData();
				break;
			case MobaBaseApplication.MOBA_MAWIS_POCKET: // Mawis Pocket
				// The three steps are guarded independently, so the update count is requested even
				// while an upload or ids download is still awaiting its reply.
				checkSincroServerUpdates();
        		checkIdsServerUpdates();
				sendMawisPocketData();
				break;
			case MobaBaseApplication.MOBA_MAWIS_FAST: // Mawis Fast
				sendMawisFastData();
				break;
		}
		
		// If the process is killed, the system does not recreate the service; the repeating alarm
		// set in MobaServiceUtil starts it again on the next tick.
		return START_NOT_STICKY;
	}

	private void sendInventarioData(){
		// While a batch is awaiting its reply, every tick only logs and sends nothing.
		if(!MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE){
			// This is the same (2, 0, -1) call the response handler makes after a refused batch,
			// and it runs on every tick before the pending check, even when offline.
			MawisStartDbManagement.getInstance(this).setEstadoToCommIn(2, 0, -1);
			
			if(MawisStartDbManagement.getInstance(this).hayTramasPendientesDeEnvio() && MobaConnectivityUtil.isConnected(this)){
				
				log(TAG, "--++ MAWIS START HAY DATOS PENDIENTES DE ENVÍO ++--");
				
				// The whole pending set is read here and sent as a single batch.
				ArrayList<String> tramas = MawisStartDbManagement.getInstance(this).getArrayTramasToCommIn(this);

				MobaWebServicesCenter.getInstance().sendSitioTags(this, tramas, this) ;
				
				// After the batch is handed off, its rows are marked using the batch size as the
				// count; for example, 5 frames sent gives the call (0, 2, 5).
				MawisStartDbManagement.getInstance(this).setEstadoToCommIn(0, 2, tramas.size());
				
				// Only onWSCResponse or onWSCError for ID_MOBA_INS_TO_COME_IN clears this flag
				// again.
				MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE = true;

			} 
			else{
				
				// Connectivity is checked first, so with no network and no rows only the offline
				// message is logged; unlike Pocket and Fast, Start records no request error here.
				if(!MobaConnectivityUtil.isConnected(this)){
					log(TAG, "--++ NO HAY CONEXIÓN A INTERNET ++--");
				}

				else if(!MawisStartDbManagement.getInstance(this).hayTramasPendientesDeEnvio()){
					log(TAG, "--++ NO HAY DATOS PENDIENTES DE ENVÍO ++--");
				}
			}
		}
		else{
			log(TAG, "--++ HAY UNA PETICIÓN EN ESPERA DE RESPUESTA ++--");
		}
	}

	/**
	 * Follows the same steps as sendInventarioData but goes through sendToCommInData, logs each
	 * frame before sending, and records a request error when offline.
	 */
	private void sendMawisFastData(){
		
		log(TAG, "MawisFast Service: sendMawisFastData");
		
		if(!MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE){

			MawisFastDbManagement.getInstance(this).setEstadoToCommIn(2, 0, -1);
			
			if(MawisFastDbManagement.getInstance(this).hayTramasPendientesDeEnvio() && MobaConnectivityUtil.isConnected(this)){
				
				log(TAG, "--++ MAWIS FAST HAY DATOS PENDIENTES DE ENVÍO ++--");
				
				ArrayList<String> tramas = MawisFastDbManagement.getInstance(this).getArrayTramasToCommIn(this);
				
				log(TAG, "-- Enviadno estas tramas --");
				for(String trama : tramas){
					log(TAG, trama);
				}
				log(TAG, "-- Fin envío tramas --");
				
				
				MobaWebServicesCenter.getInstance().sendToCommInData(this, tramas, this) ;
				
				MawisFastDbManagement.getInstance(this).setEstadoToCommIn(0, 2, tramas.size());
				
				MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE = true;

			} 
			else{
				if(!MobaConnectivityUtil.isConnected(this)){
					log(TAG, "--++ NO HAY CONEXIÓN A INTERNET ++--");
					MawisFastPreferences.saveLastWsRequestError(this);
				}

				else if(!MawisFastDbManagement.getInstance(this).hayTramasPendientesDeEnvio()){
					log(TAG, "--++ NO HAY DATOS PENDIENTES DE ENVÍO ++--");
				}
			}
		}
		else{
			log(TAG, "--++ HAY UNA PETICIÓN EN ESPERA DE RESPUESTA ++--");
		}
	}

	/**
	 * This request has no awaiting flag, so it is issued on every online tick, carrying the
	 * locally saved last-change value; the reply is handled in the
	 * ID_POCKET_GET_NUMERO_NOVEDADES_REPOSITORIO case.
	 */
	private void checkSincroServerUpdates(){
		
		if(MobaConnectivityUtil.isConnected(this)){
			
			log(TAG, "--++ SERVICE CHECK SERVER UPDATES ++--");
			MobaWebServicesCenter.getInstance().getNumeroNovedadesRepositorio(this, MawisPocketPreferences.loadSyncUltimoCambioLocal(this) , this);
		}
		else{
			
			if(!MobaConnectivityUtil.isConnected(this)){
				log(TAG, "--++ NO HAY CONEXIÓN A INTERNET ++--");
				MawisPocketPreferences.saveLastWsRequestError(this);
			}
		}
	}

	private void checkIdsServerUpdates(){

		// Short-circuit order means the database is queried for pending GUIDs only when no ids
		// download is running and the device is online.
		if(!MobaBaseApplication.MOBA_AWAITING_SYNC_IDS && MobaConnectivityUtil.isConnected(this) && MawisPocketDbManagement.getInstance(this).isGuidsPendientesActualizacionPropios()){
			
			log(TAG, "--++ MAWIS POCKET HAY IDS PENDIENTES DE ACTUALIZAR ++--");
			
			// The reply to this request is the zipped data that onWSCResponse unzips under
			// ID_POCKET_GET_ACTUALIZACION_PROPIOS.
			MobaWebServicesCenter.getInstance().getActualizacionPropiosV2(this, MawisPocketDbManagement.getInstance(this).getGuidsActualizacionPropios(), this);
			
			MobaBaseApplication.MOBA_AWAITING_SYNC_IDS = true;
		}
		else{
			// Reasons are tested in order (offline, download in progress, nothing pending), so
			// only the first that applies is logged.
			if(!MobaConnectivityUtil.isConnected(this)){
				log(TAG, "--++ NO HAY CONEXIÓN A INTERNET ++--");
				MawisPocketPreferences.saveLastWsRequestError(this);
			}
			else if(MobaBaseApplication.MOBA_AWAITING_SYNC_IDS){
				log(TAG, "--++ HAY UNA PETICIÓN DE IDS EN PROCESO ++--");
			}

			else if(!MawisPocketDbManagement.getInstance(this).isGuidsPendientesActualizacionPropios()){
				log(TAG, "--++ MAWIS POCKET NO HAY IDS PENDIENTES DE ACTUALIZAR ++--");
			}
		}
	}

	private void sendMawisPocketData(){

		log(TAG, "sendMawisPocketData");
		
		if(!MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE){

			MawisPocketDbManagement.getInstance(this).setEstadoToCommIn(2, 0, -1);
			
			if(MawisPocketDbManagement.getInstance(this).hayTramasPendientesDeEnvio() && MobaConnectivityUtil.isConnected(this)){
				
				log(TAG, "--++ MAWIS POCKET HAY DATOS PENDIENTES DE ENVÍO ++--");
				
				ArrayList<String> _arrayTransponders = MawisPocketDbManagement.getInstance(this).getArrayTramasToCommIn(this);
				
				// Pocket uploads through the same web-service call as Fast.
				MobaWebServicesCenter.getInstance().sendToCommInData(this, _arrayTransponders, this) ;
				
				MawisPocketDbManagement.getInstance(this).setEstadoToCommIn(0, 2, _arrayTransponders.size());
				
				MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE = true;

			} 
			else{
				if(!MobaConnectivityUtil.isConnected(this)){
					log(TAG, "--++ NO HAY CONEXIÓN A INTERNET ++--");
					MawisPocketPreferences.saveLastWsRequestError(this);
				}

				else if(!MawisPocketDbManagement.getInstance(this).hayTramasPendientesDeEnvio()){
					log(TAG, "--++ NO HAY DATOS PENDIENTES DE ENVÍO ++--");
				}
			}
		}
		else{
			log(TAG, "--++ HAY UNA PETICIÓN EN ESPERA DE RESPUESTA ++--");
		}
	}


	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */
	/* Start Override functions																									      */
	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */

	@Override
	public void onWSCResponse(int operationId, SoapPrimitive soapPrimitive) {

		// Only the three operation ids this class issues are handled; any other id is ignored.
		switch (operationId) {
			
		case MobaRequestUtil.ID_MOBA_INS_TO_COME_IN: // data sending
			
			log(TAG, "--++ ENVÍO OK ++-- MOBA RESPONSE: " + soapPrimitive);
			
			switch(MobaBaseApplication.MOBA_APP_ID){
				case MobaBaseApplication.MOBA_MAWIS_START: // Mawis Start
					// The reply counts as accepted only when its text is "1", compared
					// case-insensitively; any other text, "0" included, is handled as a refusal.
					if(soapPrimitive.toString().equalsIgnoreCase("1")){
						
						// An accepted batch gets (2, 1, -1), while a refused one gets the same (2,
						// 0, -1) call used at the start of each send.
						MawisStartDbManagement.getInstance(this).setEstadoToCommIn(2, 1, -1);
					}
					else{
						
						log(TAG, "--++ RESPUESTA = 0 ++--");
						MawisStartDbManagement.getInstance(this).setEstadoToCommIn(2, 0, -1);
					}
					// The flag must be cleared before the chained send below, otherwise the guard
					// in sendInventarioData would block it.
					MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE = false;
					
					// Start and Fast drain their queue right away by chaining the next batch once
					// one is accepted. Pocket, and a refused batch, wait for the next alarm tick.
					if(soapPrimitive.toString().equalsIgnoreCase("1")){
						// Each chained call rereads the remaining pending rows, so the chain stops
						// when none are left, the device is offline, or a batch is refused.
						sendInventarioData();
					}
					
					break;
				case MobaBaseApplication.MOBA_MAWIS_POCKET: // Mawis Pocket
					
					log(TAG, "Response: " + soapPrimitive.toString() );

					if(soapPrimitive.toString().equalsIgnoreCase("1")){
						
						MawisPocketDbManagement.getInstance(this).setEstadoToCommIn(2, 1, -1);
					}
					else{
						
						log(TAG, "--++ RESPUESTA = 0 ++--");
						MawisPocketDbManagement.getInstance(this).setEstadoToCommIn(2, 0, -1);
					}
					MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE = false;
					break;
				case MobaBaseApplication.MOBA_MAWIS_FAST: // Mawis Fast
					
					log(TAG, "Response: " + soapPrimitive.toString() );

					if(soapPrimitive.toString().equalsIgnoreCase("1")){
						
						MawisFastDbManagement.getInstance(this).setEstadoToCommIn(2, 1, -1);
					}
					else{
						
						log(TAG, "--++ RESPUESTA = 0 ++--");
						MawisFastDbManagement.getInstance(this).setEstadoToCommIn(2, 0, -1);
					}
					MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE = false;
					
					if(soapPrimitive.toString().equalsIgnoreCase("1")){
						this.sendMawisFastData();
					}
					
					break;
			}
			break;
			
		case MobaRequestUtil.ID_POCKET_GET_NUMERO_NOVEDADES_REPOSITORIO: // number of server updates
			
			// The count comes from the TOTAL element of the reply and is only used for logging.
			int totalNovedades = MobaParseXml.parseXmlNumeroNovedadesRepositorio(soapPrimitive, "TOTAL");
			if(totalNovedades > 0){
				log(TAG, "--++ HAY " + totalNovedades + " NOVEDADES EN SERVER ++--");
			}

			// The counters are saved on every reply, including when the total is zero.
			MawisPocketPreferences.saveSyncContadores(this, soapPrimitive);
			
			break;
			
		case MobaRequestUtil.ID_POCKET_GET_ACTUALIZACION_PROPIOS: // own ids update download
			try {
				// The unzip reports back as sync process 1003, which starts the ids sync chain in
				// onSyncSuccess. If it throws here, MOBA_AWAITING_SYNC_IDS is cleared below.
				MobaDataConversionsUtil.unzip(1003, soapPrimitive.toString(), null, MobaBaseApplication.MOBA_POCKET_BASE_SYNC_IDS_PATH, "", "", this);
			} catch (IOException e) {
				e.printStackTrace();
				MobaBaseApplication.MOBA_AWAITING_SYNC_IDS = false;
			}
			break;
		}
	}




	@Override
	public void onWSCError(int operationId, String strError) {

		switch (operationId) {
		
		case MobaRequestUtil.ID_MOBA_INS_TO_COME_IN: // data sending
			
			log(TAG, "--++ ENVÍO FAIL ++-- MOBA RESPONSE " + operationId + ": " + strError);
			
			// The flag is released before the per-app handling, so the next alarm tick can send
			// again.
			MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE = false;

			switch(MobaBaseApplication.MOBA_APP_ID){
				case MobaBaseApplication.MOBA_MAWIS_START: // Mawis Start
					
					// A failed send marks the rows with the same call as a refused batch.
					MawisStartDbManagement.getInstance(this).setEstadoToCommIn(2, 0, -1);
					
					// After a failed send, Start leaves the rows pending and retries on the next
					// alarm tick, like Pocket and Fast.
					
					break;
				case MobaBaseApplication.MOBA_MAWIS_POCKET: // Mawis Pocket
					
					log(TAG, "--++ RESPUESTA = 0 ++--");
					MawisPocketDbManagement.getInstance(this).setEstadoToCommIn(2, 0, -1);
					break;
				case MobaBaseApplication.MOBA_MAWIS_FAST: // Mawis Fast
					
					log(TAG, "--++ RESPUESTA = 0 ++--");
					MawisFastDbManagement.getInstance(this).setEstadoToCommIn(2, 0, -1);
					break;
			}
			
			break;
		
		case MobaRequestUtil.ID_POCKET_GET_NUMERO_NOVEDADES_REPOSITORIO: // number of server updates
			
			log(TAG, "--++ GET NUMERO NOVEDADES FAIL ++-- " + strError);
			
			break;
			
		case MobaRequestUtil.ID_POCKET_GET_ACTUALIZACION_PROPIOS: // own ids update download
			
			log(TAG, "--++ GET ACTUALIZACION PROPIOS DOWNLOAD FAIL ++-- " + strError);
			
			// Clearing the flag lets checkIdsServerUpdates request the download again on the next
			// tick.
			MobaBaseApplication.MOBA_AWAITING_SYNC_IDS = false;
			break;
			
		}


	}

	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */
	/* End Override functions																									      */
	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */



	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */
	/* Start SyncCenter callbacks																									 */
	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */

	@Override
	public void onSyncSuccess(int processId, String fileName, int registros) {


		// The ids sync runs as a chain: 1003 (unzip done) starts the client ids step, then 1007,
		// 1008 and 1009 each start the next step (transponders, sites, elements), and 1010 ends
		// the chain.
		switch(processId){
		
			case 1003: // ids download finished
				this.syncIdsData();
				break;
				
			case 1007:
				MobaSyncCenter.getInstance().syncTranspondersIds(this);
				break;
				
			case 1008:
				MobaSyncCenter.getInstance().syncSitiosIds(this);
				break;
				
			case 1009:
				MobaSyncCenter.getInstance().syncElementosIds(this);
				break;
				
			case 1010: // ids sync finished
				log(TAG, "--++ GET ACTUALIZACION PROPIOS OK ++-- ");
				// The ids flag is cleared only once the last step succeeds, so no new ids download
				// starts while the chain is running.
				MobaBaseApplication.MOBA_AWAITING_SYNC_IDS = false;
				break;
				
			default:
				break;	
		}
	}

	@Override
	public void onSyncError(int processId, String strError, int error) {
		
		// An error from any process id clears the ids flag and stops the chain, because no further
		// step is started.
		log(TAG, "--++ GET ACTUALIZACION PROPIOS SYNC ERROR ++-- " + strError);
		MobaBaseApplication.MOBA_AWAITING_SYNC_IDS = false;
	}

	@Override
	public void onSyncUpdate(int processId, int bytesReaded) {
		
		log(TAG, "onSyncUpdate " + processId);
	}

	@Override
	public void onSyncCancelled() {
	}

	@Override
	public void onSyncCheckUltimoCambio(String ultimoCambio) {
		
		// The server's last-change value is handed to the preferences, which compare it and save
		// it.
		MawisPocketPreferences.compareAndSaveSyncUltimoCambioLocalTemp(this, ultimoCambio);
	}

	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */
	/* End SyncCenter callbacks																										 */
	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */
	
	private void syncIdsData(){
		
		// The client ids sync is the first step of the chain, started after the download has been
		// unzipped.
		MobaSyncCenter.getInstance().syncClientesIds(this);
	}
	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */
	/* Start auxiliar functions																									  	  */
	/* ************************************************************************************************************************************* */
	/* ************************************************************************************************************************************* */
	
	protected void log(String tag, String log){}
}

package com.privotix.android.library.sync;

/** Interface de la sincronizacion */
public interface SyncResponse {
	/** Termino correctamente
	 * @param syncId
	 * @param ultimoCambio
	 * @param registrosCount */
	public void onSyncSuccess(int syncId, String ultimoCambio, int registrosCount);
	/** Error
	 * @param syncId
	 * @param error
	 * @param errorCode */
	public void onSyncError(int syncId, String error, int errorCode);
	/** Cancelado */
	public void onSyncCancelled();
	/** Actualizacion
	 * @param syncId
	 * @param step */
	public void onSyncUpdate(int syncId, int step);
	/** Respuesta de la comprobacion del ultimo cambio
	 * @param ultimoCambioBlob */
	public void onSyncCheckUltimoCambio(String ultimoCambioBlob);
}

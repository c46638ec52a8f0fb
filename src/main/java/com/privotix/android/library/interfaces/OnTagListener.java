/*
 * Tag-reading callback: start and end of a read, quantities added or removed per scan type, QR
 * scans and matricula clicks.
 */
package com.privotix.android.library.interfaces;

public interface OnTagListener {

    void onStartReadTag(String transaccion);

    void onEndReadTag(String scanType);

    void onAddQuantityTag(String scanType, int sumar);

    void onRemoveQuantityTag(String scanType, int sumar);

    void onScanQr(String transaction);

    void onMatriculaClick(String matricula, int inventarioId);
}

/*
 * Two-action callback, onGuardar and onCancelar, each notified without arguments.
 */
package com.privotix.android.library.interfaces;

public interface OnFormularioAdicionalDinamicoCallback {

    void onGuardar();

    void onCancelar();

}

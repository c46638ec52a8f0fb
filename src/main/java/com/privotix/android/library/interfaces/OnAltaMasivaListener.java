/*
 * Reports that tag matricula selection has changed, or that a matricula was clicked, with its
 * inventarioId.
 */
package com.privotix.android.library.interfaces;

public interface OnAltaMasivaListener {

    void onTagMatriculaSelected(boolean isSelected);

    void onMatriculaClick(String matricula, int inventarioId);

}

/*
 * Reports a dialog's positive or negative click, with its request code, observaciones text and tag
 * position.
 */
package com.privotix.android.library.interfaces;

public interface OnAlertDialogListener {

    void onDialogPositiveClick(int requestCode, String observaciones, int tagPosicion);

    void onDialogNegativeClick(int requestCode, String observaciones, int tagPosicion);
}

/*
 * Single callback, onHideLoading, notified with no arguments.
 */
package com.privotix.android.library.interfaces;

public interface OnLoadingCallback {

    void onHideLoading();

}

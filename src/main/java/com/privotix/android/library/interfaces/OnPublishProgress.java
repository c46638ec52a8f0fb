/*
 * Progress callback that carries the sent count as an int.
 */
package com.privotix.android.library.interfaces;

public interface OnPublishProgress {

    void onPublishProgress(int sent);

}

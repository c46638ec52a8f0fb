/*
 * Shows short toasts for two library error messages, each read from string resources through the
 * given Context.
 */
package com.privotix.android.library.notifications;

import android.content.Context;
import android.widget.Toast;

import com.privotix.android.library.R;

public class MobaToast {


    /**
     * Toast.makeText needs a thread with a Looper, normally the UI thread.
     */
    public static void showNoInternetConnection(Context context) {
        Toast.makeText(context, context.getString(R.string.moba_error_no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    public static void showNoCacheSavedData(Context context) {
        Toast.makeText(context, context.getString(R.string.moba_error_no_cache_data), Toast.LENGTH_SHORT).show();
    }

}

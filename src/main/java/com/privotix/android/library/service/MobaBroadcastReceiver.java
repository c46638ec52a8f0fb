/*
 * Broadcast receiver that defines action strings for ACTION_GET_CLIENTES and ACTION_GET_SITIOS and
 * SUCCESS and ERROR status strings. Its onReceive is empty, so any broadcast delivered to it is
 * ignored.
 */
package com.privotix.android.library.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MobaBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = MobaBroadcastReceiver.class.getSimpleName();

    public static final String ACTION_GET_CLIENTES = "com.privotix.android.library.service.ACTION_GET_CLIENTES";
    public static final String ACTION_GET_SITIOS = "com.privotix.android.library.service.ACTION_GET_SITIOS";
    public static final String SUCCESS = "com.privotix.android.library.service.SUCCESS";
    public static final String ERROR = "com.privotix.android.library.service.ERROR";

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}

package com.privotix.android.library.security;

import android.content.Context;

import com.privotix.android.library.sharedpreferences.MobaSharedPreferencesUtil;

import java.util.UUID;

public class MobaDeviceUUID {

    private static final String KEY_DEVICE_UUID = "KEY_DEVICE_UUID";

    /**
     * A random UUID made on the first call and kept in the app's preferences, so every later call
     * returns the same one.
     */
    public static String getDeviceUniqueId(Context context) {
        String deviceId = MobaSharedPreferencesUtil.loadValue(context, KEY_DEVICE_UUID);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            MobaSharedPreferencesUtil.savePreference(context, KEY_DEVICE_UUID, deviceId);
        }

        return deviceId;
    }

}

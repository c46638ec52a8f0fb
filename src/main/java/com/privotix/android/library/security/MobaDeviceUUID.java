package com.privotix.android.library.security;

import android.content.Context;

import java.util.UUID;

public class MobaDeviceUUID {

    /**
     * A new random UUID on every call, and the context is ignored, so it does not stay the same
     * across calls.
     */
    public static String getDeviceUniqueId(Context context) {
        String deviceId = UUID.randomUUID().toString();

        return deviceId;
    }

}

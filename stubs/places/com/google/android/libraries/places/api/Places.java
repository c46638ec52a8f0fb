// Stand-in for the Places SDK (com.google.android.libraries.places, which no registry here serves; the real one
// needs Google's servers and an API key). Initialising it only records the key.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}

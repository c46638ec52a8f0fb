/*
 * Splits a mixed list of prefixed identifier strings by type. Each public helper passes one of the
 * four prefix markers to getArrayGuids, which keeps only the entries with that prefix and strips
 * it off. Logging goes through the log method inherited from MobaBaseClass.
 */
package com.privotix.android.library.model.pocket;

import com.privotix.android.library.model.MobaBaseClass;

import java.util.ArrayList;

public class PocketGuid extends MobaBaseClass {
    private static final String TAG = PocketGuid.class.getSimpleName();

    public static final String TYPE_CLIENTE = "%1%";
    public static final String TYPE_SITIO = "%2%";
    public static final String TYPE_ELEMENTO = "%3%";
    public static final String TYPE_TAG = "%4%";

    public static String[] getArrayGuidsClientes(ArrayList<String> arrayGuids) {
        return getArrayGuids(TYPE_CLIENTE, arrayGuids);
    }

    public static String[] getArrayGuidsSitios(ArrayList<String> arrayGuids) {
        return getArrayGuids(TYPE_SITIO, arrayGuids);
    }

    public static String[] getArrayGuidsElementos(ArrayList<String> arrayGuids) {
        return getArrayGuids(TYPE_ELEMENTO, arrayGuids);
    }

    public static String[] getArrayGuidsTags(ArrayList<String> arrayGuids) {
        return getArrayGuids(TYPE_TAG, arrayGuids);
    }

    /**
     * Keeps the input order. For example, type "%2%" with input ["%1%A", "%2%B", "%2%"] gives
     * ["B", ""]. An empty list gives an empty array, while a null list or a null element throws
     * NullPointerException.
     */
    public static String[] getArrayGuids(String type, ArrayList<String> arrayGuids) {
        log(TAG, "--++ Rellenando Array GUIDs tipo: " + type + " ++--\n");

        ArrayList<String> temporal = new ArrayList<String>();
        for (int i = 0; i < arrayGuids.size(); i++) {
            // The match is a plain, case-sensitive startsWith, so any entry that begins with the
            // marker text counts as that type.
            if (arrayGuids.get(i).startsWith(type))
                temporal.add(arrayGuids.get(i).subSequence(type.length(), arrayGuids.get(i).length()).toString());
        }
        String[] array = new String[temporal.size()];
        temporal.toArray(array);
        return array;
    }
}

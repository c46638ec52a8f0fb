/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if MD5 is
 * unavailable. The bytes come from getBytes, so they depend on the platform default charset.
 */
package com.privotix.android.library.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MobaMD5 {

    private static final String TAG = "MobaMD5";

    public static String getMd5(String MD5) {

        try {

            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(MD5.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask turns the signed byte into 0–255. For example, byte −1 becomes "ff" and
                // byte 5 becomes "5", which the next step pads to "05".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                if (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }

            MD5 = hexString.toString();
            // Each of the 16 bytes already gives two characters, so this padding finds 32
            // characters and adds nothing.
            while (MD5.length() < 32) {
                MD5 = "0" + MD5;
            }

            return MD5;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Works out the signing-key hash of a package by SHA-1 hashing each signing certificate and
 * Base64-encoding the digest. A null package name means the app's own package. Any failure is
 * logged and leaves the empty string as the result.
 */
package com.privotix.android.library.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.privotix.android.library.model.MobaBaseClass;

import java.security.MessageDigest;

public class MobaKeyHash extends MobaBaseClass {

    private static final String TAG = MobaKeyHash.class.getSimpleName();

    public static String getKeyHash(Context context, String packageName) {
        String keyHash = "";

        if (packageName == null) {
            packageName = context.getPackageName();
            log(TAG, "App Package: " + packageName);
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);

            // Each pass overwrites keyHash, so when there are several signatures only the last
            // one's hash is returned.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which adds a trailing newline to the encoded text.
                keyHash = new String(Base64.encode(md.digest(), 0));
                log(TAG, "KeyHash: " + keyHash);
            }

        } catch (Exception e) {
            e.printStackTrace();
            log(TAG, "KeyHash not found");
        }

        return keyHash;
    }
}

/*
 * An activity that adds nothing to Moba_NFC_UHF_LF; its onCreate only calls the superclass.
 */
package com.privotix.android.library.activity.read;

import android.os.Bundle;

public class MobaBaseLecturaTagsNfcActivity extends Moba_NFC_UHF_LF {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

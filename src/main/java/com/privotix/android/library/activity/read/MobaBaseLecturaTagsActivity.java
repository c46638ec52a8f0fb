/*
 * An activity that adds nothing to MobaUHFActivity; its onCreate only calls the superclass.
 */
package com.privotix.android.library.activity.read;

import android.os.Bundle;

public class MobaBaseLecturaTagsActivity extends MobaUHFActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

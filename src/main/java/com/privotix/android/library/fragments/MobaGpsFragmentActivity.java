/*
 * Opens a map screen whose map fragment either follows the device position or shows a fixed
 * coordinate passed in the launching intent. Pressing back clears the stored edited location
 * before leaving.
 */
package com.privotix.android.library.fragments;

import android.os.Bundle;

import com.privotix.android.library.R;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;

public class MobaGpsFragmentActivity extends MobaMainFragmentActivity {

    private static final String TAG = MobaGpsFragmentActivity.class.getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final MobaMapFragment mapFragment;

        // The fixed-point mode is chosen only when the extra "myPosition" is present and false. A
        // missing extra or any other value falls back to following the device, with -1 coordinates
        // that newInstance does not store.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("myPosition") && (!(getIntent().getExtras().getBoolean("myPosition")))){
            mapFragment = MobaMapFragment.newInstance(false, getIntent().getExtras().getDouble("latitud"), getIntent().getExtras().getDouble("longitud"));
        } else {
            mapFragment = MobaMapFragment.newInstance(true, -1, -1);
        }

        // On recreation the fragment manager restores the earlier map fragment, so adding the new
        // one again would stack a second copy; in that case the instance built above is discarded.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, mapFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The accept button in the map fragment finishes the activity without this call, so only
        // back clears the edited location.
        MawisPocketPreferences.deleteLastEditedLocation(this);
        super.onBackPressed();
    }
}

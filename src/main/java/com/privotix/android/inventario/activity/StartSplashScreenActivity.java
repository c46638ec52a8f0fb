/*
 * Shows the splash layout for SPLASH_DISPLAY_TIME milliseconds (one second), then opens
 * StartMainActivity.
 */
package com.privotix.android.inventario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.privotix.android.inventario.R;

public class StartSplashScreenActivity extends AppCompatActivity {

    private static final int SPLASH_DISPLAY_TIME = 1000;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        muestraSplashScreen();
    }

    private void muestraSplashScreen() {
        setContentView(R.layout.inventario_activity_splash_screen);
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, StartMainActivity.class));
            // Finishing removes the splash from the back stack, so pressing Back on the main
            // screen does not return to it.
            finish();
        }, SPLASH_DISPLAY_TIME);
    }
}

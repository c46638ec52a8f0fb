/*
 * Turns key-press broadcasts into calls on one registered listener, for the F1 to F5 keys only.
 * The listener is set through the setter and may be null, in which case presses are only logged.
 * The key code is read from the "keyCode" extra and, if absent, from "keycode"; broadcasts without
 * a true "keydown" extra and any other key codes are ignored.
 */
package com.privotix.android.library.tags.c5k;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.privotix.android.library.activity.read.MobaLFActivity;

public class C5kKeyReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held; each call to the setter replaces the previous one.
     */
    private C5kKeyReceiverListener c5kKeyReceiverListener;

    public void setC5kKeyReceiverListener(C5kKeyReceiverListener c5kKeyReceiverListener) {
        this.c5kKeyReceiverListener = c5kKeyReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(MobaLFActivity.class.getSimpleName(), ">>> onKeyDown onReceive <<<");
        // 0 serves as the "missing" marker, which works because KeyEvent.KEYCODE_UNKNOWN is 0 and
        // never a real key.
        int keyCode = intent.getIntExtra("keyCode", 0);
        if (keyCode == 0) {
            // Some devices send the key code under a lowercase extra name
            keyCode = intent.getIntExtra("keycode", 0);
        }

        // A missing "keydown" extra counts as false, so only broadcasts that explicitly flag a
        // press reach the switch.
        boolean isKeyDown = intent.getBooleanExtra("keydown", false);
        if(isKeyDown) {

            Log.i(MobaLFActivity.class.getSimpleName(), ">>> onKeyDown keyCode = " + keyCode);

            // F4 maps to the handle key and F3 and F5 to the left and right lateral keys; the
            // listener's arrow callbacks are never called from here.
            switch (keyCode) {
                case KeyEvent.KEYCODE_F4:
                    if(this.c5kKeyReceiverListener != null) this.c5kKeyReceiverListener.onKeyHandlePressed();
                    break;
                case KeyEvent.KEYCODE_F1:
                    if(this.c5kKeyReceiverListener != null) this.c5kKeyReceiverListener.onKeyF1Pressed();
                    break;
                case KeyEvent.KEYCODE_F2:
                    if(this.c5kKeyReceiverListener != null) this.c5kKeyReceiverListener.onKeyF2Pressed();
                    break;
                case KeyEvent.KEYCODE_F3:
                    if(this.c5kKeyReceiverListener != null) this.c5kKeyReceiverListener.onKeyLateralLeftPressed();
                    break;
                case KeyEvent.KEYCODE_F5:
                    if(this.c5kKeyReceiverListener != null) this.c5kKeyReceiverListener.onKeyLateralRightPressed();
                    break;
            }
        }
    }
}

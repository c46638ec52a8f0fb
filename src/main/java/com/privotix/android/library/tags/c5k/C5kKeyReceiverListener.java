/*
 * Callbacks for the hardware keys, one per key; an implementer must supply all nine, including the
 * four arrow ones that C5kKeyReceiver never calls.
 */
package com.privotix.android.library.tags.c5k;

public interface C5kKeyReceiverListener {
    void onKeyF1Pressed();
    void onKeyF2Pressed();
    void onKeyHandlePressed();
    void onKeyLateralLeftPressed();
    void onKeyLateralRightPressed();
    void onKeyArrowDownPressed();
    void onKeyArrowUpPressed();
    void onKeyArrowLeftPressed();
    void onKeyArrowRightPressed();
}

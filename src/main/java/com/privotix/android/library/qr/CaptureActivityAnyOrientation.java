/*
 * Empty subclass of the barcode scanner's CaptureActivity that adds no behavior of its own.
 */
package com.privotix.android.library.qr;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityAnyOrientation extends CaptureActivity {

}

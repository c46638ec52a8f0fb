/*
 * Runs a background loop that polls an Lf134KManager for tag data while a shared static start flag
 * is set, and posts each reading to a Handler. The Handler pads, filters and reformats the ID
 * before passing it to dataRead. Lifecycle callbacks switch that flag on and off, and flagOwner
 * records which instance last set it so that onStop and onDestroy clear it only for that instance.
 * initLF134 must run first, because it creates the manager and starts the thread. Hardware key
 * codes are mapped to empty hook methods for subclasses, and a broadcast receiver can be
 * registered with this activity as its listener.
 */
package com.privotix.android.library.activity.read;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import cn.pda.serialport.Tools;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.bluetooth.MobaBluetoothActivity;
import com.privotix.android.library.tags.c5k.C5kKeyReceiver;
import com.privotix.android.library.tags.c5k.C5kKeyReceiverListener;
import com.privotix.android.library.tags.c5k.lf134.Lf134KManager;
import com.privotix.android.library.tags.c5k.lf134.Lf134kDataModel;
import com.privotix.android.library.utils.MobaTagUtil;
import com.privotix.android.library.utils.SoundPool;

public class MobaLFActivity extends MobaBluetoothActivity implements C5kKeyReceiverListener {

    /**
     * Set to true by initLF134; every lifecycle hook below acts only when both this and
     * isActiveLecturaDeTags are true.
     */
    protected boolean isLFActive = false;

    /**
     * Static, so it is shared by every instance of this class; the read thread polls it, and reads
     * happen only while it is true.
     */
    protected static volatile boolean startFlag;
    /** The activity that last turned startFlag on. */
    private static volatile MobaLFActivity flagOwner;
    /**
     * Per instance; onDestroy sets it to false, which ends the read thread's loop.
     */
    protected volatile boolean runFlag = true;
    /**
     * When true, onResume and onRestart do not turn reading on, leaving the start flag to whatever
     * code handles the hardware button.
     */
    protected boolean isDeviceActiveOnlyWithButton = false;
    protected TextView lblEstado;
    /**
     * Created only by initLF134, so closeManager, clearBufferLF and the read thread all check it
     * for null.
     */
    private Lf134KManager manager;
    protected C5kKeyReceiver keyReceiver;
    /**
     * Minimum gap in milliseconds between two beeps; lastSound holds the time of the previous
     * beep.
     */
    protected final int SOUND_THRESHOLD = 2 * 1000;
    protected long lastSound = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isActiveLecturaDeTags && isLFActive)
            initLayoutLF();
    }

    protected void initLayoutLF() {
        if (lblEstado != null)
            lblEstado.setText(R.string.c5k_lf_init);
    }

    protected void closeManager() {
        if (manager != null)
            manager.Close();
    }

    /**
     * Clears the shared flag only if this instance set it, so destroying one screen leaves reading
     * started by another running.
     */
    @Override
    public void onDestroy() {
        if (isActiveLecturaDeTags && isLFActive) {
            if (flagOwner == this) {
                startFlag = false;
                flagOwner = null;
            }
            // Stops the read thread's loop before the manager is closed.
            runFlag = false;
            closeManager();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isActiveLecturaDeTags && isLFActive) {
            if (!isDeviceActiveOnlyWithButton) {
                startFlag = true;
                flagOwner = this;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume, reading resumes by itself only when it is not driven by the hardware button.
        if (isActiveLecturaDeTags && isLFActive) {
            if (!isDeviceActiveOnlyWithButton) {
                startFlag = true;
                flagOwner = this;
            }
        }
    }

    /**
     * Unlike onStop and onDestroy, this clears the shared flag whatever instance set it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isActiveLecturaDeTags && isLFActive)
            startFlag = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isActiveLecturaDeTags && isLFActive && flagOwner == this)
            startFlag = false;
    }

    /**
     * The parameter has the same name as the static field, so the assignment below must qualify
     * the field with the class name. The manager is created before the thread starts, so the
     * thread never sees it null at first use.
     */
    protected void initLF134(boolean startFlag) {
        try {
            isLFActive = true;
            manager = new Lf134KManager();
            MobaLFActivity.startFlag = startFlag;
            flagOwner = this;
            new MobaLFActivity.ReadThread().start();
            if (lblEstado != null)
                lblEstado.setText(getString(R.string.c5k_lf_esperando_datos));
        } catch (Exception ex) {
            // If the manager or the thread fails to start, the user sees an error and the activity
            // closes.
            ex.printStackTrace();
            Toast.makeText(this, getString(R.string.errorC5Kinit), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    protected void clearBufferLF() {
        if (manager != null)
            manager.ClearBuffer();
    }

    /**
     * Built with the default constructor when the activity is created, so messages from the read
     * thread are handled on the activity's own thread, where views can be touched and dataRead
     * called.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Lf134KManager.LF) {
                Bundle bundle = msg.getData();
                String id = bundle.getString("id");
                String nation = bundle.getString("nation");
                String type = bundle.getString("type");

                log(MobaTagUtil.class.getSimpleName(), ">>> TAG id = " + id);
                log(MobaTagUtil.class.getSimpleName(), ">>> TAG nation = " + nation);
                log(MobaTagUtil.class.getSimpleName(), ">>> TAG type = " + type);

                // Left-pads the ID to 12 characters and the nation to 3; for example an id of
                // "12345" becomes "000000012345" and a nation of "4" becomes "004". Longer values
                // are left as they are.
                int sizeId = id.length();
                int sizeNation = nation.length();
                for (int i = 0; i < (12 - sizeId); i++)
                    id = "0" + id;
                for (int i = 0; i < (3 - sizeNation); i++)
                    nation = "0" + nation;

                // An all-zero ID is only logged: no beep and no dataRead.
                if (!isAllZeros(id)) {
                    // The beep sounds at most once per SOUND_THRESHOLD; a tag read 1500 ms after
                    // the last beep is still handled but makes no sound.
                    if (System.currentTimeMillis() - lastSound > SOUND_THRESHOLD) {
                        SoundPool.getInstance().playSoundFx(0);
                        lastSound = System.currentTimeMillis();
                    }
                    // A tag that fails the filter leads to dataReadCancel instead of dataRead. A
                    // tag that passes is converted and upper-cased, then given the "I01" prefix
                    // unless it already starts with it.
                    if (isFilterTagPass(id)) {
                        String tag = MobaTagUtil.tagDecimalToMoba(id).toUpperCase();
                        if (tag.startsWith("I01"))
                            dataRead(tag, false);
                        else
                            dataRead("I01" + tag, false);
                    } else
                        dataReadCancel();
                } else {
                    log(MobaLFActivity.class.getSimpleName(), ">>> TAG is AllZeros");
                }
            }
        }

    };

    /**
     * A null or empty string counts as all zeros, since the loop is skipped and true is returned.
     */
    protected boolean isAllZeros(String id) {
        if (id != null && id.length() > 0) {
            for (int i = 0; i < id.length(); i++) {
                if (!id.substring(i, i + 1).equalsIgnoreCase("0"))
                    return false;
            }
        }
        return true;
    }

    /**
     * Inner class, so it reads this activity's manager, runFlag and mHandler directly. While
     * runFlag is true it keeps looping, and calls the manager only while startFlag is true.
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (runFlag) {
                if (startFlag) {
                    if (manager != null) {
                        // A null model means nothing was returned for this call, and the loop
                        // simply goes round again.
                        Lf134kDataModel model = manager.GetData(2000);
                        if (model != null) {
                            // For FDX-B the ID bytes are sent as a decimal number; for any other
                            // type they are sent as a hex string. The country is always sent as
                            // decimal.
                            if (model.Type.equals("FDX-B"))
                                sendMSG("" + Tools.BytesToLong(model.ID), "" + Tools.BytesToLong(model.Country), model.Type);
                            else
                                sendMSG("" + Tools.Bytes2HexString(model.ID, model.ID.length), "" + Tools.BytesToLong(model.Country), model.Type);
                        }
                    }
                }
            }
        }

        /**
         * Packs the three strings under the keys that handleMessage reads back, tagged with
         * Lf134KManager.LF so the Handler accepts it.
         */
        private void sendMSG(String id, String nation, String type) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("nation", nation);
            bundle.putString("type", type);
            Message msg = new Message();
            msg.what = Lf134KManager.LF;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    protected void resumeThread_C5K_UFH() {

    }

    /**
     * Listens for the "android.rfid.FUN_KEY" broadcast and passes this activity to the receiver as
     * its listener. Pair it with unregisterC5kKeyReceiver.
     */
    protected void registerC5kKeyReceiver() {
        keyReceiver = new C5kKeyReceiver();
        keyReceiver.setC5kKeyReceiverListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.rfid.FUN_KEY");
        registerReceiver(keyReceiver, filter);
    }

    /**
     * Does nothing if registerC5kKeyReceiver was never called.
     */
    protected void unregisterC5kKeyReceiver(){
        if(keyReceiver!=null)
            unregisterReceiver(keyReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(MobaLFActivity.class.getSimpleName(), ">>> onKeyDown keyCode = " + keyCode);
        // Maps the D-pad and F1-F5 key codes to the hook methods. Every key is still passed on to
        // super.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_F3:
                onKeyLateralLeftPressed();
                break;

            case KeyEvent.KEYCODE_F5:
                onKeyLateralRightPressed();
                break;

            case KeyEvent.KEYCODE_F2:
                onKeyF2Pressed();
                break;

            case KeyEvent.KEYCODE_F1:
                onKeyF1Pressed();
                break;

            case KeyEvent.KEYCODE_F4:
                onKeyHandlePressed();
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                onKeyArrowUpPressed();
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                onKeyArrowDownPressed();
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                onKeyArrowLeftPressed();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onKeyArrowRightPressed();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The key hooks are all left empty, so a subclass overrides only the keys it uses; onKeyDown
     * calls them before passing the event to super.
     */
    @Override
    public void onKeyLateralLeftPressed() {

    }

    @Override
    public void onKeyLateralRightPressed() {

    }

    @Override
    public void onKeyF2Pressed() {

    }

    @Override
    public void onKeyF1Pressed() {

    }

    @Override
    public void onKeyHandlePressed() {

    }

    @Override
    public void onKeyArrowUpPressed() {

    }

    @Override
    public void onKeyArrowDownPressed() {

    }

    @Override
    public void onKeyArrowLeftPressed() {

    }

    @Override
    public void onKeyArrowRightPressed() {

    }
}

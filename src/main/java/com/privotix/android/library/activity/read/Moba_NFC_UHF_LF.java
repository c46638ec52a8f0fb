/*
 * Adds NFC tag reading on top of the UHF reading inherited from MobaUHFActivity. While the
 * activity is resumed and both isActiveLecturaDeTags and isNFCEnabled are true, foreground
 * dispatch sends discovered tags back to this activity through onNewIntent, and onPause turns it
 * off. Each tag's UID is hex-encoded and passed to dataRead only when isFilterTagPass accepts it.
 */
package com.privotix.android.library.activity.read;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.widget.Toast;

import com.privotix.android.library.R;
import com.privotix.android.library.tags.nfc.NfcUtils;

/**
 * Desc -> Activity encargada de la lecura de tags NFC con View sin heredar
 */
public class Moba_NFC_UHF_LF extends MobaUHFActivity {

    /**
     * Starts false, so NFC stays off unless a subclass sets it before onResume runs.
     */
    protected boolean isNFCEnabled = false;

    private final String[][] techList = new String[][] { new String[] {
            NfcA.class.getName(),
            NfcB.class.getName(),
            NfcF.class.getName(),
            NfcV.class.getName(),
            IsoDep.class.getName(),
            MifareClassic.class.getName(),
            MifareUltralight.class.getName(),
            Ndef.class.getName()
    } };

    @Override
    protected void onResume(){
        // The parent's UHF setup runs first, so its finish on a reader error happens before NFC
        // dispatch is enabled.
        super.onResume();

        startNfcReading();

    }
    @Override
    protected void onPause() {
        super.onPause();
        stopNfcReading();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Only TAG_DISCOVERED intents are read here; a UID rejected by the filter is dropped
        // without calling dataReadCancel.
        if (this.isActiveLecturaDeTags && isNFCEnabled &&
                intent.getAction() != null &&
                intent.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED) ) {
            String uidStr = NfcUtils.byteArrayToHexString(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID));
            if(isFilterTagPass(uidStr)){
                dataRead(uidStr, false);
            }
        }
    }

    protected void startNfcReading() {
        if (this.isActiveLecturaDeTags && isNFCEnabled) {
            // SINGLE_TOP makes the system deliver tags to the running instance via onNewIntent,
            // and FLAG_MUTABLE lets it add the tag extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);

            IntentFilter techDetected = new IntentFilter();
            techDetected.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
            techDetected.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
            techDetected.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // A device with no NFC adapter cannot read tags, so the activity reports it and
            // closes.
            if (nfcAdapter != null) {
                nfcAdapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[] {techDetected}, techList);
            } else {
                Toast.makeText(this, this.getString(R.string.error_nfc_not_available), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void stopNfcReading() {
        // Uses the same guard as startNfcReading, so dispatch is disabled only when this class
        // would have enabled it.
        if (this.isActiveLecturaDeTags && isNFCEnabled) {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (nfcAdapter != null) {
                nfcAdapter.disableForegroundDispatch(this);
            }
        }
    }
}

/*
 * Receives NFC tags through Android foreground dispatch while the activity is resumed, and hands
 * each tag, converted to a string, to the manageNfc hook for subclasses. onResume enables dispatch
 * with a PendingIntent that redelivers to this same single-top activity, so tags arrive in
 * onNewIntent; onPause disables it again. A Mifare Classic UID is sent as hex behind a fixed
 * prefix, while other tags have their ID converted by MobaTagUtil and cut. getTagInfo builds a
 * readable summary of the tag, and isMifareClassicCard searches that summary.
 */
package com.privotix.android.library.activity.read;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.widget.Toast;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.bluetooth.MobaBluetoothActivity;
import com.privotix.android.library.tags.nfc.NfcUtils;
import com.privotix.android.library.utils.MobaTagUtil;

public class MobaNFCActivity extends MobaBluetoothActivity {

    /**
     * Tags are passed to manageNfc only while a subclass has set this to true; dispatch itself
     * still runs.
     */
    protected boolean isReadNfcEnabled = false;

    /**
     * Array containing the tech list that the NFC type must match in order for
     * onNewIntent to process it.
     */
    private final String[][] techList = new String[][]{
            new String[]{
                    NfcA.class.getName(), NfcB.class.getName(),
                    NfcF.class.getName(), NfcV.class.getName(),
                    IsoDep.class.getName(),
                    MifareClassic.class.getName(),
                    MifareUltralight.class.getName(), Ndef.class.getName()}
    };

    @Override
    protected void onResume() {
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
        // The dispatch filter lists three actions, but only ACTION_TAG_DISCOVERED intents are
        // processed here.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
                if (isReadNfcEnabled) {
                    if (isMifareClassicCard(intent)) {
                        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                        // For Mifare Classic the tag UID goes as hex behind the fixed "02000000"
                        // prefix; for other tags the hex EXTRA_ID is converted by tagDecimalToMoba
                        // and its first four characters are dropped.
                        manageNfc("02000000" + NfcUtils.byteArrayToHexString(tag.getId()));
                    } else {
                        String tag = MobaTagUtil.tagDecimalToMoba(NfcUtils.byteArrayToHexString(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID))).substring(4);
                        manageNfc(tag);
                    }
                }
            }
        }
    }

    protected void manageNfc(String nfc) {
        // Can be overridden in subclasses
    }

    private void startNfcReading() {
        // FLAG_ACTIVITY_SINGLE_TOP makes the system deliver a tag to this running instance through
        // onNewIntent rather than start a new one. FLAG_MUTABLE lets the system add the tag extras
        // to the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        IntentFilter tech = new IntentFilter();
        tech.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
        tech.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        tech.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[]{tech}, techList);
        else {
            Toast.makeText(this, getString(R.string.error_nfc_not_available), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void stopNfcReading() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }

    /**
     * Matches on the technology names that getTagInfo writes into info[0] without their package
     * prefix. The card name in info[1] ("Mifare Classic", with a space) never matches, and may be
     * null, which the null check allows for.
     */
    private boolean isMifareClassicCard(Intent intent) {
        String[] techList = getTagInfo(intent);
        for (String tech : techList) {
            if (tech != null && tech.contains("MifareClassic")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns two strings: info[0] holds readable text with the UID, the technologies and details
     * per type, and info[1] holds the card family name, or null when no listed technology matched.
     */
    private String[] getTagInfo(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        String[] info = new String[2];
        info[0] = "UID In Hex: " + NfcUtils.byteArrayToHexString(tag.getId()) + "\n";
        String[] techList = tag.getTechList();
        String techListStr = "Technologies: ";
        for (int i = 0; i < techList.length; i++) {
            // Drops the first 17 characters, the "android.nfc.tech." package prefix, so for
            // example "android.nfc.tech.NfcA" becomes "NfcA".
            techListStr += techList[i].substring(17) + ",";
        }
        // Removes the trailing comma left by the loop.
        info[0] += techListStr.substring(0, techListStr.length() - 1) + "\n\n";
        info[0] += "Card Type: ";
        // Stays "Unknown" when the Mifare type is not one of the cases in the switches below.
        String size = "Unknown";
        for (int i = 0; i < techList.length; i++) {
            if (techList[i].equals(MifareClassic.class.getName())) {
                info[1] = "Mifare Classic";
                MifareClassic mifareClassicTag = MifareClassic.get(tag);
                switch (mifareClassicTag.getType()) {
                    case MifareClassic.TYPE_PLUS:
                        size = "Plus";
                        break;
                    case MifareClassic.TYPE_PRO:
                        size = "Pro";
                        break;
                    case MifareClassic.TYPE_CLASSIC:
                        size = "Classic";
                        break;
                }
                info[0] += "Mifare " + size + "\n";
                info[0] += "Size: " + mifareClassicTag.getSize() + " bytes \nSector Count: " + mifareClassicTag.getSectorCount() + "\nBlock Count: " + mifareClassicTag.getBlockCount() + "\n";
            } else if (techList[i].equals(MifareUltralight.class.getName())) {
                info[1] = "Mifare UltraLight";
                MifareUltralight tagUL = MifareUltralight.get(tag);
                switch (tagUL.getType()) {
                    case MifareUltralight.TYPE_ULTRALIGHT:
                        size = "Ultralight";
                        break;
                    case MifareUltralight.TYPE_ULTRALIGHT_C:
                        size = "Ultralight C";
                        break;
                }
                info[0] += "Mifare " + size + "\n";
            } else if (techList[i].equals(IsoDep.class.getName())) {
                info[1] = "IsoDep";

                IsoDep.get(tag);
                info[0] += "IsoDep \n";
            } else if (techList[i].equals(Ndef.class.getName())) {
                Ndef ndefTag = Ndef.get(tag);

                info[0] += "Is Writable: " + ndefTag.isWritable() + "\nCan Make ReadOnly: " + ndefTag.canMakeReadOnly() + "\n";
            } else if (techList[i].equals(NdefFormatable.class.getName())) {
                NdefFormatable.get(tag);
            }
        }

        return info;
    }
}

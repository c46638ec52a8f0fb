// Stand-in for the UHF module of the handheld C5000 reader's SDK (com.handheld.UHF, which no registry serves; on
// the device it drives the UHF radio through native code). The EPCs that a test or a user places in front of the
// antenna with placeTags() are what the next inventory reports, each once.
package com.handheld.UHF;

import java.util.ArrayList;
import java.util.List;

public class UhfManager {

    public static final int EPC = 1;
    public static final int WorkArea_USA = 2;

    private static final List<byte[]> IN_FIELD = new ArrayList<>();
    private static UhfManager instance;

    public UhfManager() {
    }

    public static synchronized UhfManager getInstance() {
        if (instance == null) {
            instance = new UhfManager();
        }
        return instance;
    }

    /** Tags brought into the antenna's field. */
    public static void placeTags(byte[]... epcs) {
        synchronized (IN_FIELD) {
            for (byte[] epc : epcs) {
                IN_FIELD.add(epc);
            }
        }
    }

    /** The EPCs read since the last inventory; empty when none. */
    public List<byte[]> inventoryRealTime() {
        synchronized (IN_FIELD) {
            List<byte[]> read = new ArrayList<>(IN_FIELD);
            IN_FIELD.clear();
            return read;
        }
    }

    public boolean setOutputPower(int power) {
        return true;
    }

    public boolean setWorkArea(int area) {
        return true;
    }

    public void close() {
    }
}

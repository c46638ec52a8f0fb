package com.privotix.android.library.tags.btr2alemania;

/**
 * Timeouts of Btr2Demo's worker states, in milliseconds (the worker counts them down by 100).
 * The reader maker's values are not in this tree; these are plain ones that fit the worker:
 * DEFAULT is -1, no timeout, and the waiting states get a few seconds each.
 */
public class Compat {

    public enum ETimeout {
        DEFAULT, SCAN_FOR_BONDING, UNBONDING, BONDING, SCAN_FOR_DATA, CONNECTING, DISCOVERING, READING, DISCONNECTING
    }

    public static int Timeout(ETimeout timeout) {
        switch (timeout) {
            case SCAN_FOR_BONDING:
            case SCAN_FOR_DATA:
            case BONDING:
                return 10000;
            case CONNECTING:
            case DISCOVERING:
            case UNBONDING:
            case READING:
                return 5000;
            case DISCONNECTING:
                return 3000;
            default:
                return -1;
        }
    }
}

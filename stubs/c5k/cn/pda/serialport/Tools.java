// Stand-in for the byte helpers of the handheld C5000 reader's SDK (cn.pda.serialport, which no registry
// serves): hex text and numbers from the bytes the readers give.
package cn.pda.serialport;

public class Tools {

    /** The first size bytes as upper-case hex, two digits a byte. */
    public static String Bytes2HexString(byte[] b, int size) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < size; i++) {
            hex.append(String.format("%02X", b[i] & 0xFF));
        }
        return hex.toString();
    }

    /** The bytes as one unsigned big-endian number. */
    public static long BytesToLong(byte[] b) {
        long value = 0;
        for (byte part : b) {
            value = (value << 8) | (part & 0xFF);
        }
        return value;
    }
}

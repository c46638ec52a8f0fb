package com.privotix.android.library.tags.btr2alemania;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Datasets of the BTR-2 reader's read characteristic, and the acknowledgement that sets its clock.
 * The reader's own dataset layout is not in this tree; this is the plainest one that fits
 * Btr2Demo's calls. A dataset is ASCII text, fields separated by ';':
 * index;YYYY;MM;DD;hh;mm;ss;T;type;identifier;checksum for a transponder, or
 * index;YYYY;MM;DD;hh;mm;ss;B;aim;identifier for a barcode.
 * The acknowledgement written back is key;YYYY;MM;DD;hh;mm;ss.
 */
public class Btr2Protocol {

    public static class Transponder {
        public byte[] type;
        public byte[] identifier;
        public byte[] checksum;
    }

    public static class Barcode {
        public byte[] aim;
        public byte[] identifier;
    }

    public static class Dataset {
        public byte[] index;
        public byte[] year;
        public byte[] month;
        public byte[] day;
        public byte[] hour;
        public byte[] minute;
        public byte[] second;
        public Transponder transponder;
        public Barcode barcode;
    }

    public Dataset[] csv;

    /**
     * Reads one dataset; false when the value is not a whole dataset.
     */
    public boolean SetReadObject(byte[] readValue) {
        int end = 0;
        while (end < readValue.length && readValue[end] != 0) {
            end++;
        }
        String[] fields = new String(readValue, 0, end, StandardCharsets.US_ASCII).split(";", -1);
        boolean transponder = fields.length == 11 && fields[7].equals("T");
        boolean barcode = fields.length == 10 && fields[7].equals("B");
        if (!transponder && !barcode) {
            return false;
        }
        Dataset dataset = new Dataset();
        dataset.index = ascii(fields[0]);
        dataset.year = ascii(fields[1]);
        dataset.month = ascii(fields[2]);
        dataset.day = ascii(fields[3]);
        dataset.hour = ascii(fields[4]);
        dataset.minute = ascii(fields[5]);
        dataset.second = ascii(fields[6]);
        if (transponder) {
            dataset.transponder = new Transponder();
            dataset.transponder.type = ascii(fields[8]);
            dataset.transponder.identifier = ascii(fields[9]);
            dataset.transponder.checksum = ascii(fields[10]);
        } else {
            dataset.barcode = new Barcode();
            dataset.barcode.aim = ascii(fields[8]);
            dataset.barcode.identifier = ascii(fields[9]);
        }
        csv = new Dataset[] { dataset };
        return true;
    }

    /**
     * The acknowledgement of the dataset, which also sets the reader's clock.
     */
    public byte[] GetWriteObject(byte[] key, int year, int month, int day, int hour, int minute, int second) {
        String date = String.format(Locale.ROOT, ";%04d;%02d;%02d;%02d;%02d;%02d", year, month, day, hour, minute, second);
        byte[] frame = Arrays.copyOf(key, key.length + date.length());
        System.arraycopy(ascii(date), 0, frame, key.length, date.length());
        return frame;
    }

    /**
     * The number written in ASCII digits, up to the first byte that is not a digit.
     */
    public static int convertAsciiToDecimal(byte[] ascii) {
        int value = 0;
        for (int i = 0; i < ascii.length && ascii[i] >= '0' && ascii[i] <= '9'; i++) {
            value = value * 10 + (ascii[i] - '0');
        }
        return value;
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}

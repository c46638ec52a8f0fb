/*
 * Turns tag bytes into text: either uppercase hex with two digits per byte, or a string cut at the
 * first zero byte.
 */
package com.privotix.android.library.tags.nfc;

public class NfcUtils {
	
	
	/**
	 * Convierte un array de bytes a una cadena con código hexadecimal
	 */
	public static String byteArrayToHexString(byte[] byteArray) {
        String response = "";

        String[] hexDigit = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        
        for (int i = 0; i < byteArray.length; i++) {
            // Masking keeps negative bytes in the 0–255 range, so -1 prints as FF.
            int v = byteArray[i] & 0xFF;
            response += hexDigit[(v >> 4) & 0x0F];
            response += hexDigit[v & 0x0F];
        }

        return response;
    }
    
	
	public static String byteArrayToDecimal(byte[] data){
		int j = 0;
		while (j < data.length && data[j] != 0x00) j++;
		// With no zero byte, the whole array is decoded using the platform default charset.
		return new String(data, 0, j);
    }
	
	
}

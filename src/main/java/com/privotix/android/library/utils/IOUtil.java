/*
 * Moves data between files, Base64 text and images: one method reads a whole file into Base64 with
 * no line breaks, and the other decodes Base64 into a Bitmap.
 */
package com.privotix.android.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class IOUtil {

	public static String convertFileToString (String pathOnSdCard){
		
		File file = new File(pathOnSdCard);
		
		try {
			byte[] file1bytes = FileUtils.readFileToByteArray(file);
			return Base64.encodeToString(file1bytes, Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A read failure is only printed, so callers get null instead of an exception.
		return null;
	}
	
	
	public static Bitmap convertBase64ToBitmap (String pictureBase64){
		byte[] decodeImage = Base64.decode(pictureBase64,Base64.DEFAULT);
		
		//CONVIERTE EL BINARIO A UNA IMAGEN
		return BitmapFactory.decodeByteArray(decodeImage, 0,  decodeImage.length); 
	}
	
}

/*
 * Dumps preferences to external files in two ways. saveSharedPreferences writes each entry of a
 * named preferences file as a "key: value" text line. exportSharedPreferencesFile copies one fixed
 * preferences XML file byte for byte through copyFile. Errors are logged or printed, not thrown.
 */
package com.privotix.android.library.sharedpreferences;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

public class MobaExportSharedPreferencesFile {
	
	private static final String TAG = "MobaExportSharedPreferencesFile";

	/**
	 * Creates or overwrites the file at backupSDPath. Lines come in the map's iteration order,
	 * which is not defined, and each value is written with toString(), so a boolean entry appears
	 * as "KEY: true". Any exception is reported with Log.wtf and then dropped.
	 */
	public static void saveSharedPreferences(Context context, String customSharedPreferences, String backupSDPath){
	    File file = new File(backupSDPath);
	    try {
	        FileWriter fw = new FileWriter(file);
	        PrintWriter pw = new PrintWriter(fw);

	    	Map<String, ?> preferences = context.getSharedPreferences(customSharedPreferences, Context.MODE_MULTI_PROCESS).getAll(); 

	        for (Map.Entry<String, ?> entry : preferences.entrySet()){
	        	String key = entry.getKey();
	        	String value = entry.getValue().toString();
	            pw.println(key + ": " + value);
	        }

	        pw.close();
	        fw.close();
	    } catch (Exception ex) {
	        Log.wtf(TAG, ex.toString());
	    }
	}

	public static void exportSharedPreferencesFile(String backupDBPath) {

		// The source path is fixed, so this always copies that single XML file, whatever the
		// caller passes.
		File f = new File("/data/data/com.privotix.mawis.pocket/shared_prefs/MOBA_POCKET_SHARED_PREFERENCES.xml");
		Log.i(TAG, ""+f.getPath());
		copyFile(f.getPath().toString(), backupDBPath);

	}

	/**
	 * Copies in 1024-byte chunks until read() returns -1. The nested finally blocks close the
	 * output before the input, and still close the input if opening the output fails. Failures are
	 * printed to standard output only.
	 */
	private static void copyFile(String filepath, String storefilepath) {
		try {
			File inFile = new File(filepath);
			File outFile = new File(storefilepath);

			InputStream in = new FileInputStream(inFile);
			try {
				OutputStream out = new FileOutputStream(outFile);
				try {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}

			System.out.println("File copied.");
		} catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}

	}
}

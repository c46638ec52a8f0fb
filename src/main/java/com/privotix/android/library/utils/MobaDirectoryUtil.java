package com.privotix.android.library.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the apps on the external storage.
 */
public class MobaDirectoryUtil {

	/**
	 * Deletes the folder with everything in it; true when it is gone.
	 */
	public static boolean deleteDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDirectory(file);
			}
		}
		return directory.delete() || !directory.exists();
	}

	/**
	 * Creates the folder name on the external storage; true when it exists afterwards.
	 */
	public static boolean createDirectory(String name) {
		File directory = new File(Environment.getExternalStorageDirectory(), name);
		return directory.mkdirs() || directory.isDirectory();
	}
}

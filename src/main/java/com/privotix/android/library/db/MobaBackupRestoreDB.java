/*
 * Copies a database file at a fixed path under the data directory to a file in a Moba folder on
 * external storage, and copies it back on restore. Both directions first check that external
 * storage is mounted and writable, and do nothing when the source file is missing. Each copy moves
 * the whole file in one FileChannel.transferFrom call. Exceptions are printed and swallowed, so
 * callers get no sign of success or failure.
 */
package com.privotix.android.library.db;

import android.os.Environment;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.model.MobaBaseClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/** Backup/Restore base de datos */
public class MobaBackupRestoreDB extends MobaBaseClass {

	private static final String TAG = MobaBackupRestoreDB.class.getSimpleName();
	/**
	 * The doubled slashes collapse to single separators in a File path, so this resolves under
	 * Environment.getDataDirectory() like any relative path.
	 */
	private static final String MAWIS_POCKET_DB_PATH = "//data//com.privotix.mawis.pocket//databases//moba_pocket_db";
	private static final String MAWIS_POCKET_DB_ROOT_PATH_BACKUP = "/Moba";
	private static final String MAWIS_POCKET_DB_COMPLETE_PATH_BACKUP = MAWIS_POCKET_DB_ROOT_PATH_BACKUP + "/moba_pocket_db_backup";		
	
	public static final int MODO_BACKUP_LITE_AVAILABLE = 1;
	public static final int MODO_BACKUP_PRO_AVAILABLE = 2;
	public static final int MODO_BACKUP_BOTH_AVAILABLE = 3;

	public static void backupData() {
		if (isMediaMounted()) {
			try {
				crearDirectorio();				
				File sd = Environment.getExternalStorageDirectory();
				File data = Environment.getDataDirectory();
				if (sd.canWrite()) {
					File currentDB = new File(data, MAWIS_POCKET_DB_PATH);
					File backupDB = new File(sd, MAWIS_POCKET_DB_COMPLETE_PATH_BACKUP);
	
					if (currentDB.exists()) {
						// transferFrom copies src.size() bytes into dst from position 0. The
						// nested finally still closes dst when src.close() throws.
						FileChannel src = new FileInputStream(currentDB).getChannel();
						FileChannel dst = null;
						try {
							dst = new FileOutputStream(backupDB).getChannel();
							dst.transferFrom(src, 0, src.size());
						} finally {
							try {
								src.close();
							} finally {
								if (dst != null) {
									dst.close();
								}
							}
						}
						log(TAG, "Backup data ok");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void restoreBackupData() {
		if (isMediaMounted()) {
			try {
				File sd = Environment.getExternalStorageDirectory();
				File data = Environment.getDataDirectory();
				if (sd.canWrite()) {
					File currentDB = new File(data, MAWIS_POCKET_DB_PATH);
					File backupDB = new File(sd, MAWIS_POCKET_DB_COMPLETE_PATH_BACKUP);

					// Only backupData creates the Moba folder, so without a prior backup this
					// branch is skipped. When it runs, the copy overwrites the file at
					// MAWIS_POCKET_DB_PATH in place.
					if (backupDB.exists()) {
						FileChannel src = new FileInputStream(backupDB).getChannel();
						FileChannel dst = null;
						try {
							dst = new FileOutputStream(currentDB).getChannel();
							dst.transferFrom(src, 0, src.size());
						} finally {
							try {
								src.close();
							} finally {
								if (dst != null) {
									dst.close();
								}
							}
						}
						log(TAG, "Restore data ok");
					}
				}
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
	}
	
	private static void crearDirectorio() {
	    File MobaRoot = new File(Environment.getExternalStorageDirectory() + MAWIS_POCKET_DB_ROOT_PATH_BACKUP );
	    if (!MobaRoot.exists()) {
	    	// mkdir creates only the last path element and its result is ignored. If it fails, the
	    	// FileOutputStream in backupData throws, and that exception is caught there.
	    	MobaRoot.mkdir();
	    }
	}
	
	/**
	 * The path is used as given, with no external-storage prefix and no mounted check.
	 */
	public static void crearDirectorioMawisStart() {
	    File MobaRoot = new File( MobaBaseApplication.MOBA_START_BASE_SYNC_PATH);
	    if (!MobaRoot.exists()) {
	    	MobaRoot.mkdir();
	    }
	}
	
	private static boolean isMediaMounted() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		log(TAG, "No SD Card!");
		return false;
	}
		
}

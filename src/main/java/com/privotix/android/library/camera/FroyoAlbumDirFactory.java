/*
 * Builds album folders as subfolders of the shared public Pictures directory, named after the
 * album; this only builds the path and does not create the folder.
 */
package com.privotix.android.library.camera;

import android.os.Environment;

import java.io.File;

/**
 * Album folders under the public Pictures folder.
 */
final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}

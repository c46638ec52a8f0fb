package com.privotix.android.library.camera;

import android.os.Environment;

import java.io.File;

/**
 * Album folders under the camera folder of the external storage (dcim/<album>).
 */
final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStorageDirectory(), "dcim/" + albumName);
	}
}

/*
 * Abstract strategy that maps an album name to its storage directory.
 */
package com.privotix.android.library.camera;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}

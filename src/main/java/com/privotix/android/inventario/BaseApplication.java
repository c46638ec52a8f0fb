/*
 * Application startup: after the base class's onCreate, sets the app identifier and file provider,
 * initialises the image loader singleton with the inherited config, registers one raw sound with
 * SoundPool and turns off the always-on background service flag.
 */
package com.privotix.android.inventario;

import com.privotix.android.inventario.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.utils.SoundPool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BaseApplication extends MobaBaseApplication {
	private static final String TAG = "BaseApplication";

	@Override
	public void onCreate() {
		super.onCreate();

		//Configuracion de identificador de la aplicacion
		MOBA_APP_ID = MOBA_MAWIS_START;
		APP_FILE_PROVIDER = MAWIS_START_FILE_PROVIDER;

		// Universal Image Loader config initialization
		ImageLoader.getInstance().init(config);

		//Init SoundPool
		ArrayList<Integer> arraySounds = new ArrayList<Integer>();
		arraySounds.add(R.raw.show);
		// The list holds only the R.raw.show resource.
		SoundPool.init(this, arraySounds, 99);

		ALLOW_ALWAYS_BACKGROUND_SERIVE = false;
	}
}

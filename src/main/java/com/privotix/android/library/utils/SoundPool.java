/*
 * Wraps one shared platform SoundPool and the sound IDs loaded into it. init must run first: until
 * then getInstance returns null. init releases any previous pool, builds a new one and loads every
 * given resource in list order. playSoundFx's index therefore refers to a position in the list
 * passed to the latest init.
 */
package com.privotix.android.library.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public class SoundPool {

	private final String TAG = SoundPool.class.getSimpleName();

	private static SoundPool singleton;
	private static android.media.SoundPool soundPool;
	private static ArrayList<Integer> arraySoundFx;

	/**
	 * This returns null until init has been called.
	 */
	public static SoundPool getInstance() {
		return singleton;
	}

	public static void init(Context context, ArrayList<Integer> soundFxArray, int maxSounds) {
		try {

			// The previous pool is released before it is replaced, so IDs loaded into it are no
			// longer valid.
			if (soundPool != null) {
				soundPool.release();
			}

			singleton = new SoundPool();

			// maxSounds only takes effect on API 21 and later.
			if (Build.VERSION.SDK_INT >= 21) {
				createNewSoundPool(maxSounds);
			} else {
				createOldSoundPool();
			}

			loadSoundPoolAudios(context, soundFxArray, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void createNewSoundPool(int maxSounds) {
		soundPool = new android.media.SoundPool.Builder().setMaxStreams(maxSounds).build();
	}

	@SuppressWarnings("deprecation")
	private static void createOldSoundPool() {
		// The legacy constructor ignores maxSounds and allows 50 streams on the music stream.
		soundPool = new android.media.SoundPool(50, android.media.AudioManager.STREAM_MUSIC, 0);
	}

	private static void loadSoundPoolAudios(Context context, ArrayList<Integer> soundFxArray, boolean clearExisting) {
		try {
			if (arraySoundFx == null) {
				arraySoundFx = new ArrayList<Integer>();
			}

			// init passes true, so the ID list is rebuilt to match the new pool.
			if (clearExisting) {
				arraySoundFx.clear();
			}

			for (int soundFx = 0; soundFx < soundFxArray.size(); soundFx++) {
				// load returns a sound ID at once, but decoding is asynchronous, so playing
				// immediately after init may produce no sound.
				arraySoundFx.add(soundPool.load(context, soundFxArray.get(soundFx).intValue(), 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playSoundFx(int index) {
		try {
			// An index past the end is ignored, while a negative one throws and is caught below.
			if (index < arraySoundFx.size()) {
				// Both channels play at full volume, with priority 0, no looping and normal rate.
				soundPool.play(arraySoundFx.get(index), 1.0f, 1.0f, 0, 0, 1.0f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

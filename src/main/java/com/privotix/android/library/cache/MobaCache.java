package com.privotix.android.library.cache;

import android.content.Context;

import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.sharedpreferences.MobaSharedPreferencesUtil;

/**
 * This class is in charge to store data in cache from all application. It use Shared Preferences to
 * save the data.
 */
public class MobaCache extends MobaBaseClass {

    /**
     * Every cache entry lives in this one preferences file, so deleteAllCacheData wipes all tags
     * together and never touches other preference files.
     */
    public static final String CACHE_SHARED_PREFERENCES = "CACHE_SHARED_PREFERENCES";
    public static final String CACHE_INVENTARIO_CODIGO_CLIENTE = "CACHE_INVENTARIO_CODIGO_CLIENTE";
    private static final String TAG = "MobaCache";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static MobaCache singleton = new MobaCache();

    /**
     * This method return this sigleton class.
     *
     * @return MobaCache instance
     */
    public static MobaCache getInstance() {
        return singleton;
    }

    /**
     * This method return if exists cache data for a tag
     *
     * @param context Application context
     * @param tag     Data to cache tag
     * @return true if it exists cache value, false otherwise
     */
    public boolean isCacheData(Context context, String tag) {

        // Every method here opens the file with MODE_MULTI_PROCESS; keep the mode the same in all
        // of them so they all address the same preferences file.
        return MobaSharedPreferencesUtil.contains(context, CACHE_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, tag);
    }

    /**
     * This method load cache data for a tag
     *
     * @param context Application context
     * @param tag     Data to cache tag
     * @return String of the data save with cache
     */
    public String loadCacheData(Context context, String tag) {
        log(TAG, "Load cache data " + tag);
        // Logs only the tag, never the cached value.
        return MobaSharedPreferencesUtil.loadValue(context, CACHE_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, tag);
    }

    /**
     * This method save cache data for a tag
     *
     * @param context Application context
     * @param tag     Data to cache tag
     * @param data    String data to save with cache in a object representation
     */
    public void saveCacheData(Context context, String tag, String data) {
        // Saving to a tag that already exists replaces the old value.
        MobaSharedPreferencesUtil.savePreference(context, CACHE_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, tag, data);
        log(TAG, "Saved cache data " + tag);
    }

    /**
     * This method delete cache data for a tag
     *
     * @param context Application context
     * @param tag     Data to cache tag
     */
    public void deleteCacheData(Context context, String tag) {
        MobaSharedPreferencesUtil.deletePreference(context, CACHE_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, tag);
        log(TAG, "Deleted cache data " + tag);
    }

    /**
     * This method delete all data for all cache data.
     *
     * @param context Application context
     */
    public void deleteAllCacheData(Context context) {
        // Removes every key in the cache file, including CACHE_INVENTARIO_CODIGO_CLIENTE.
        MobaSharedPreferencesUtil.clearPreferences(context, CACHE_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        log(TAG, "Delete all cache data");
    }
}

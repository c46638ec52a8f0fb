/*
 * Plays one preloaded sound effect through static state. initSoundPool must run before play,
 * because play reads the pool, the map and the AudioManager that it sets. SoundPool loads samples
 * asynchronously, so a play issued right after init may not be heard.
 */
package com.privotix.android.library.tags.c5k;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.privotix.android.library.R;

import java.util.HashMap;
import java.util.Map;

public class Util {
    private static SoundPool sp;// 声明一个SoundPool

    private static Map<Integer, Integer> suondMap;// 定义一个HashMap用于存放音频流的ID

    private static AudioManager am;

    public static void initSoundPool(Context c) {// 初始化声音
        // A limit of one stream means a new play can cut off a sound that is still playing.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);

        suondMap = new HashMap<Integer, Integer>();

        // 第一个参数Context，第二个参数资源Id，第三个参数优先级
        suondMap.put(1, sp.load(c, R.raw.show, 1));

        am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);// 实例化AudioManager对象
    }

    public static void play(int sound, int number) {
        // This is the current volume index of the music stream, not its maximum.
        float audioMaxVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音频大小

        // sound must be a key in suondMap, which is only 1; any other key yields null, and
        // unboxing it throws NullPointerException. number is the loop count: 0 plays once and -1
        // loops until stopped.
        sp.play(suondMap.get(sound), audioMaxVolumn, audioMaxVolumn, 1, number, 1);// 播放音效
    }
}

/*
 * Keeps a single process-wide SoundPool and a map from the game's sound numbers to the pool's
 * sound ids, all in static fields. initSounds must run before loadSounds, and both must run before
 * playSound. cleanup releases the pool and sets it to null, after which initSounds is needed
 * again.
 */
package com.jalritix.toddlerpuzzlegameanimals;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the game's sounds through one SoundPool on the music stream: 1 a piece dropped, 2 a
 * button, 3 a new puzzle, 4 a solved puzzle, 5 the end of the game.
 */
public class SoundManager {

    private static SoundManager instance;
    static SoundPool soundPool;
    private static HashMap<Integer, Integer> soundPoolMap;
    private static Context context;
    /**
     * Static, so the mute choice lasts across activities in the same process until setMute changes
     * it.
     */
    private static boolean mute;

    public static synchronized SoundManager getInstance() {
        if (instance == null) instance = new SoundManager();
        return instance;
    }

    public static void initSounds(Context theContext) {
        context = theContext;
        // Up to five streams may play at once.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<Integer, Integer>();
    }

    public static void loadSounds() {
        soundPoolMap.put(1, soundPool.load(context, R.raw.drop, 1));
        soundPoolMap.put(2, soundPool.load(context, R.raw.button, 1));
        soundPoolMap.put(3, soundPool.load(context, R.raw.newpuzzle, 1));
        soundPoolMap.put(4, soundPool.load(context, R.raw.win, 1));
        soundPoolMap.put(5, soundPool.load(context, R.raw.end, 1));
    }

    public static void playSound(int index) {
        if (mute) return;
        // Plays at full volume on both sides, with priority 1, no loop and normal rate.
        soundPool.play(soundPoolMap.get(index), 1f, 1f, 1, 0, 1f);
    }

    public static void setMute(boolean muteSound) {
        mute = muteSound;
    }

    public static void cleanup() {
        soundPool.release();
        soundPool = null;
        soundPoolMap.clear();
    }
}

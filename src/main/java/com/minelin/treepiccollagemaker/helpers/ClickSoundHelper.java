/*
 * Keeps one static SoundPool with the click loaded. play() creates the pool on first use, so
 * calling init first is optional.
 */
package com.minelin.treepiccollagemaker.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.minelin.treepiccollagemaker.R;

/**
 * The click sound of buttons and screen changes.
 */
public class ClickSoundHelper {
    private static SoundPool soundPool;
    private static int clickSound;

    public static void init(Context context) {
        // The pool has one stream, so a new click cuts off one still playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        clickSound = soundPool.load(context, R.raw.click, 1);
    }

    public static void play(Context context) {
        if (soundPool == null) {
            init(context);
        }
        // Plays at full volume on both channels, with no loop and at normal rate.
        soundPool.play(clickSound, 1, 1, 0, 0, 1);
    }
}

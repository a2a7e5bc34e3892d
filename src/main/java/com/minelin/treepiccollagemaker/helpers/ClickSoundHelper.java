package com.minelin.treepiccollagemaker.helpers;

import android.content.Context;
import android.media.MediaPlayer;

import com.minelin.treepiccollagemaker.R;

/**
 * The click sound of buttons and screen changes.
 */
public class ClickSoundHelper {
    private static MediaPlayer player;

    public static void init(Context context) {
        player = MediaPlayer.create(context, R.raw.click);
    }

    public static void play(Context context) {
        if (player == null) {
            init(context);
        }
        player.start();
    }
}

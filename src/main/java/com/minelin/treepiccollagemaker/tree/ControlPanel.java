package com.minelin.treepiccollagemaker.tree;

import android.view.View;

/**
 * The control items view of the newest sticker; StickerView sets it.
 */
public class ControlPanel {
    public static View controlPanel;
}

package com.minelin.treepiccollagemaker.tree.sticker;

/**
 * One sticker of the sticker strip: its drawable id.
 */
public class StickerItem {
    int imageId;

    public StickerItem(int imageId) {
        this.imageId = imageId;
    }
}

/*
 * Sets FIT_CENTER at construction, so each page shows the whole picture inside the view, keeping
 * its proportions.
 */
package com.minelin.treepiccollagemaker.tree.sticker;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image of one full-screen page.
 */
public class PagerImageView extends ImageView {
    public PagerImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}

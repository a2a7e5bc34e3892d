/*
 * Builds a fixed 100dp square that stacks the sticker image under a white-outlined overlay view.
 * Toggling the overlay's visibility hides or shows the outline without moving the image.
 */
package com.minelin.treepiccollagemaker.tree.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minelin.treepiccollagemaker.tree.ControlPanel;

/**
 * A sticker in the collage frame: its image under a border, the control items, that
 * setControlItemsHidden hides or shows. The newest sticker's border is ControlPanel.controlPanel.
 */
public class StickerView extends FrameLayout {
    private ImageView imageView;
    private View border;

    public StickerView(Context context) {
        super(context);
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        // Sizes the sticker for a FrameLayout parent, for example 300px at density 3.
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        imageView = new ImageView(context);
        addView(imageView, new FrameLayout.LayoutParams(size, size));
        GradientDrawable frame = new GradientDrawable();
        // A 2dp white stroke with no fill color set, so the image shows through the middle.
        frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE);
        border = new View(context);
        border.setBackground(frame);
        addView(border, new FrameLayout.LayoutParams(size, size));
        ControlPanel.controlPanel = border;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setControlItemsHidden(boolean hidden) {
        // Uses GONE rather than INVISIBLE. The image is unaffected, because each child has its own
        // fixed size.
        border.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}

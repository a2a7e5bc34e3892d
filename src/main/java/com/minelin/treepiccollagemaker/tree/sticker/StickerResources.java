/*
 * Adapter for a grid of the 16 frame drawables, each shown as a 96dp center-cropped square. It
 * also holds the public list of 8 sticker drawables, which the grid never uses.
 */
package com.minelin.treepiccollagemaker.tree.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.minelin.treepiccollagemaker.R;

/**
 * The frames grid of FrameActivity (position i opens the i-th editor) and the sticker drawables
 * of the editors' sticker strip.
 */
public class StickerResources extends BaseAdapter {
    /**
     * Static, so it can be read without an adapter instance.
     */
    public static int[] stickerIds = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7,
            R.drawable.sticker_8};

    private int[] frameIds = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7,
            R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11,
            R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15,
            R.drawable.frame_16};
    private Context context;

    public StickerResources(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return frameIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id, boxed as an Integer.
        return frameIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; positions stay stable because the frame list is fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a new cell is sized and set to crop; a recycled cell keeps those settings and just
        // gets the new drawable. 96dp is 288px at density 3.
        if (imageView == null) {
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(frameIds[position]);
        return imageView;
    }
}

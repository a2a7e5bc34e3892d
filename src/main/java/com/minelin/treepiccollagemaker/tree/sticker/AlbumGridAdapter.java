/*
 * Backs a grid of saved pictures: each cell decodes its file, crops it to a square thumbnail, and
 * opens the full-screen viewer at its index when tapped. The constructor writes the paths to a
 * static array, so the viewer sees the list of the last adapter made.
 */
package com.minelin.treepiccollagemaker.tree.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.minelin.treepiccollagemaker.tree.FullScreenViewActivity;

/**
 * The album grid of saved collages; tapping one opens FullScreenViewActivity, which pages
 * through imagePaths.
 */
public class AlbumGridAdapter extends BaseAdapter {
    public static String[] imagePaths;
    private Activity activity;
    private String[] titles;

    /**
     * titles must be at least as long as paths, because getView indexes both by the same position.
     */
    public AlbumGridAdapter(Activity activity, String[] paths, String[] titles) {
        this.activity = activity;
        imagePaths = paths;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return imagePaths.length;
    }

    @Override
    public Object getItem(int position) {
        return imagePaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Runs for new cells only: a recycled convertView keeps its 110dp size and crop, which is
        // 220px at density 2.
        if (imageView == null) {
            int size = (int) (110 * activity.getResources().getDisplayMetrics().density);
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // extractThumbnail scales and center-crops the decoded picture to 300x300, and the view
        // then crops it again to fit the cell.
        imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePaths[position]), 300, 300));
        imageView.setContentDescription(titles[position]);
        // Set again on every bind, because a recycled view may now show another position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, FullScreenViewActivity.class).putExtra("position", position));
            }
        });
        return imageView;
    }
}

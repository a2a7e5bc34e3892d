package com.minelin.treepiccollagemaker.helpers;

import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the screens with ads: initViews() finds the content view that holds the screen's
 * admobViewContainer, which the screens hand to AdManager and AdHelper.
 */
public class BaseActivity extends AppCompatActivity {
    public View adContainer;

    protected void initViews() {
        adContainer = findViewById(android.R.id.content);
    }

    /**
     * The largest power-of-two inSampleSize that still decodes the picture at path with both sides
     * at least size pixels, so a thumbnail of that size needs no full-resolution decode.
     */
    protected static int sampleSize(String path, int size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        return sample;
    }
}

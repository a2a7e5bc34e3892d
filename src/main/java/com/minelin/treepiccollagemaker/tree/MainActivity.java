/*
 * Sets up the home screen: lays out the view, then hands its content view to the ad helpers for a
 * banner, a possible full-screen ad and two native ads, then routes the two buttons with a click
 * sound.
 */
package com.minelin.treepiccollagemaker.tree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.minelin.treepiccollagemaker.R;
import com.minelin.treepiccollagemaker.helpers.AdHelper;
import com.minelin.treepiccollagemaker.helpers.AdManager;
import com.minelin.treepiccollagemaker.helpers.BaseActivity;
import com.minelin.treepiccollagemaker.helpers.ClickSoundHelper;
import com.minelin.treepiccollagemaker.helpers.tnemgarFgnitteS1;

/**
 * The home screen: Start opens the frames, Album the saved collages; Back opens the exit screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because initViews looks up the content view that the ad
        // calls below use as adContainer.
        initViews();
        AdManager.setupBannerAd(getApplicationContext(), adContainer);
        // Counts this screen toward the full-screen ad interval.
        AdHelper.loadAd(getApplicationContext(), adContainer);
        // The native containers are given to AdManager before its native setup calls run.
        AdManager.nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        AdManager.smallNativeContainer = (LinearLayout) findViewById(R.id.smallNativeContainer);
        AdManager.setupNativeAd(getApplicationContext(), adContainer, R.id.nativeAdView);
        AdManager.setupSmallNativeAd(getApplicationContext(), adContainer, R.id.smallNativeAdView);

        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnAlbum).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The sound plays on every click, before the target screen starts.
        ClickSoundHelper.play(getApplicationContext());
        switch (view.getId()) {
            case R.id.btnStart:
                startActivity(new Intent(this, FrameActivity.class));
                break;
            case R.id.btnAlbum:
                startActivity(new Intent(this, AlbumActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, tnemgarFgnitteS1.class));
        finish();
    }
}

// Stand-in for the Google Mobile Ads SDK (not served by any registry): the view shared by banner and native ads.
// No ad is fetched: a load with an ad unit id answers loaded (and shows a small grey "Ad" placeholder),
// one without answers failed with code 3 (no fill). The answer is posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean loaded = adUnitId != null && adUnitId.length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    showPlaceholder();
                }
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;
        if (adSize != null && adSize.getWidth() > 0) {
            width = (int) (adSize.getWidth() * density);
        }
        if (adSize != null && adSize.getHeight() > 0) {
            height = (int) (adSize.getHeight() * density);
        }
        addView(label, new LayoutParams(width, height));
    }
}

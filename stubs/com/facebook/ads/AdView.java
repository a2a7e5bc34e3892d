// Stand-in for the Facebook Audience Network SDK (not served by any registry): the banner ad view.
// No ad is fetched: a load with a placement id answers loaded (and shows a small grey "Ad" placeholder),
// one without answers onError with 1001 "No fill". The answer is posted to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean loaded = placementId != null && placementId.length() > 0;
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
                    listener.onAdLoaded(AdView.this);
                } else {
                    listener.onError(AdView.this, new AdError(1001, "No fill"));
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
        int height = LayoutParams.WRAP_CONTENT;
        if (adSize != null) {
            height = (int) (adSize.height * getResources().getDisplayMetrics().density);
        }
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}

package com.minelin.treepiccollagemaker.helpers;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.minelin.treepiccollagemaker.R;

/**
 * The second ad network (AppConfig.fbBannerId, fbFullId), the fallback of AdManager's AdMob ads,
 * and the count of opened screens that decides when a full-screen ad shows.
 */
public class AdHelper {
    static int screenCount = 0;

    /**
     * Called as each screen opens: while ads are enabled, every AppConfig.adsCount-th call shows
     * a full-screen ad, AdMob's first, or the second network's first with adsViceVersa.
     */
    public static void loadAd(Context context, View view) {
        if (!AppConfig.adsEnabled) {
            return;
        }
        screenCount++;
        if (screenCount % AppConfig.adsCount != 0) {
            return;
        }
        if (AppConfig.adsViceVersa) {
            loadInterstitial(context, true);
        } else {
            AdManager.setupInterstitial(context);
        }
    }

    public static void loadFallbackBanner(Context context, View view) {
        RelativeLayout adWrapper = (RelativeLayout) view.findViewById(R.id.admobViewContainer);
        AdView banner = new AdView(context, AppConfig.fbBannerId, AdSize.BANNER_HEIGHT_50);
        adWrapper.addView(banner);
        banner.loadAd();
    }

    public static void loadFallbackNative(Context context, View view, int containerId) {
        RelativeLayout adWrapper = (RelativeLayout) view.findViewById(containerId);
        AdView nativeAd = new AdView(context, AppConfig.fbBannerId, AdSize.RECTANGLE_HEIGHT_250);
        adWrapper.addView(nativeAd);
        nativeAd.loadAd();
    }

    public static void loadFallbackInterstitial(Context context) {
        loadInterstitial(context, false);
    }

    // Shows the second network's full-screen ad when it loads; on failure AdMob's, if asked.
    private static void loadInterstitial(final Context context, final boolean admobOnError) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, AppConfig.fbFullId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                if (admobOnError) {
                    AdManager.setupInterstitial(context);
                }
            }

            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}

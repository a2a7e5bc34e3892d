/*
 * Creates and loads the app's AdMob ads: an interstitial that shows itself as soon as it loads, a
 * smart banner, and native express ads in two sizes. The banner and native ads are each added
 * hidden into a RelativeLayout and shown only when their ad loads. Unit ids come from static
 * AppConfig fields, which SplashActivity fills from its remote config, so the setup methods need
 * that config loaded to use remote ids. If the interstitial, banner or larger native ad fails to
 * load, the matching AdHelper fallback is called with the same arguments; the small native ad has
 * no fallback.
 */
package com.minelin.treepiccollagemaker.helpers;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.minelin.treepiccollagemaker.R;

public class AdManager {
    private static AdView bannerAd;
    /**
     * Must be created by setupInterstitial before loadInterstitial or showInterstitial is called.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Optional; when set, its layout params are replaced with full width and height at weight 0.6
     * once the larger native ad loads.
     */
    public static LinearLayout nativeAdContainer;
    /**
     * Made visible when the larger native ad loads, so it must be assigned before that ad arrives.
     */
    public static LinearLayout smallNativeContainer;

    public static void loadInterstitial() {
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    public static void setupInterstitial(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppConfig.admobFullId);
        // onAdLoaded skips super and shows the ad at once, so the interstitial appears as soon as
        // loading succeeds; a failure hands over to AdHelper's fallback interstitial with the same
        // context.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                AdHelper.loadFallbackInterstitial(context);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                showInterstitial();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        loadInterstitial();
    }

    public static void setupBannerAd(final Context context, final View contentView) {
        // contentView must contain a RelativeLayout with id admobViewContainer; each call adds a
        // new AdView, and the static field points at the newest one.
        RelativeLayout adWrapper = (RelativeLayout) contentView.findViewById(R.id.admobViewContainer);
        bannerAd = new AdView(context);
        bannerAd.setAdUnitId(AppConfig.admobBannerId);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        adWrapper.addView(bannerAd);
        // GONE takes no space until onAdLoaded makes it visible; on failure
        // AdHelper.loadFallbackBanner gets the same context and view.
        bannerAd.setVisibility(View.GONE);
        bannerAd.loadAd(new AdRequest.Builder().addTestDevice("2CED858942C8EAA6C0493C3264422769").build());
        bannerAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                AdHelper.loadFallbackBanner(context, contentView);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAd.setVisibility(View.VISIBLE);
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    public static void setupNativeAd(final Context context, final View view, final int containerId) {
        RelativeLayout adWrapper = (RelativeLayout) view.findViewById(containerId);
        final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);
        nativeExpressAdView.setAdUnitId(AppConfig.admobNativeId);
        nativeExpressAdView.setAdSize(new AdSize(360, 132));
        adWrapper.addView(nativeExpressAdView);
        nativeExpressAdView.setVisibility(View.GONE);
        nativeExpressAdView.loadAd(new AdRequest.Builder().addTestDevice("2CED858942C8EAA6C0493C3264422769").build());
        nativeExpressAdView.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                if (nativeAdContainer != null) {
                    // Because these are LinearLayout.LayoutParams, the 0.6 weight only applies
                    // when nativeAdContainer's parent is a LinearLayout.
                    nativeAdContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
                }
                nativeExpressAdView.setVisibility(View.VISIBLE);
                smallNativeContainer.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                AdHelper.loadFallbackNative(context, view, containerId);
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * The isLoaded check makes a call before loading completes do nothing; when the interstitial
     * listener calls this from onAdLoaded, the check passes.
     */
    public static void showInterstitial() {
        if (AdManager.interstitialAd.isLoaded()) {
            AdManager.interstitialAd.show();
        }
    }

    /**
     * Follows setupNativeAd's pattern at 360 × 80 dp with its own unit id, but a failed load only
     * leaves the view hidden: there is no fallback and no container change.
     */
    public static void setupSmallNativeAd(final Context context, final View view, final int containerId) {
        RelativeLayout adWrapper = (RelativeLayout) view.findViewById(containerId);
        final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);
        nativeExpressAdView.setAdUnitId(AppConfig.admobSmallNativeId);
        nativeExpressAdView.setAdSize(new AdSize(360, 80));
        adWrapper.addView(nativeExpressAdView);
        nativeExpressAdView.setVisibility(View.GONE);
        nativeExpressAdView.loadAd(new AdRequest.Builder().addTestDevice("11F9CC9C5EC3E0A2D73CD93197A06C13").build());
        nativeExpressAdView.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                nativeExpressAdView.setVisibility(View.VISIBLE);
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
}

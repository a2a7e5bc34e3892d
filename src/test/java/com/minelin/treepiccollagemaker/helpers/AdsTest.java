/*
 * Robolectric tests of the ad flow on the home screen and of AdHelper.loadAd. setUp clears the
 * static counter and config so every test starts with empty ids, which make ad loads fail. Each
 * test then sets only the ids it needs and idles the main looper, so ad load callbacks run before
 * its checks.
 */
package com.minelin.treepiccollagemaker.helpers;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.minelin.treepiccollagemaker.R;
import com.minelin.treepiccollagemaker.tree.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // screenCount is package-visible, so this same-package test can reset it. Without the
        // reset, the interval would carry over between tests.
        AdHelper.screenCount = 0;
        AdManager.interstitialAd = null;
        // Config as before any is loaded (the launch tests load one).
        AppConfig.adsEnabled = false;
        AppConfig.adsCount = 1;
        AppConfig.adsViceVersa = false;
        AppConfig.admobBannerId = "";
        AppConfig.admobFullId = "";
        AppConfig.admobNativeId = "";
        AppConfig.admobSmallNativeId = "";
        AppConfig.fbBannerId = "";
        AppConfig.fbFullId = "";
    }

    private static MainActivity openHomeScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the ad callbacks posted during the activity's setup.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void theBannerShowsOnceItLoads() {
        AppConfig.admobBannerId = "banner-id";
        ViewGroup container = openHomeScreen().findViewById(R.id.admobViewContainer);
        // With a banner id the AdMob load succeeds, so no fallback banner is added and the
        // container has one child.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void withNoConfigTheBannerFailsOverToTheSecondNetwork() {
        ViewGroup container = openHomeScreen().findViewById(R.id.admobViewContainer);
        // The empty id makes the AdMob banner fail: it is set GONE, and the second network's
        // banner is added after it, as loadFallbackBanner does.
        assertEquals(2, container.getChildCount());
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertTrue(container.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void everyAdsCountThScreenShowsAFullScreenAd() {
        AppConfig.adsEnabled = true;
        AppConfig.adsCount = 3;
        AppConfig.admobFullId = "full-id";
        View screen = new View(RuntimeEnvironment.getApplication());
        // The first and second calls leave screenCount at 1 and 2; neither is a multiple of 3, so
        // loadAd returns before making any ad.
        AdHelper.loadAd(RuntimeEnvironment.getApplication(), screen);
        AdHelper.loadAd(RuntimeEnvironment.getApplication(), screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdManager.interstitialAd);

        // The third call gives 3 % 3 == 0. adsViceVersa is false, so AdManager.setupInterstitial
        // runs and sets interstitialAd before any idle.
        AdHelper.loadAd(RuntimeEnvironment.getApplication(), screen);
        assertNotNull(AdManager.interstitialAd);
        shadowOf(Looper.getMainLooper()).idle();
        // It loaded (the id is set) and was used up by show().
        assertFalse(AdManager.interstitialAd.isLoaded());
    }

    @Test
    public void withAdsOffNoScreenShowsAFullScreenAd() {
        AppConfig.admobFullId = "full-id";
        // adsEnabled stays false from setUp, so loadAd returns before counting and no full-screen
        // ad is made, even with an id set.
        AdHelper.loadAd(RuntimeEnvironment.getApplication(), new View(RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdManager.interstitialAd);
    }

    @Test
    public void theHomeScreensNativeAdsShowTheirContainersOnceLoaded() {
        AppConfig.admobNativeId = "native-id";
        AppConfig.admobSmallNativeId = "small-native-id";
        MainActivity home = openHomeScreen();

        // Both native slots are checked: each ad view's first child must be visible, and the large
        // container's weight must be 0.6.
        ViewGroup nativeView = home.findViewById(R.id.nativeAdView);
        assertTrue(nativeView.getChildAt(0) instanceof NativeExpressAdView);
        assertEquals(View.VISIBLE, nativeView.getChildAt(0).getVisibility());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) home.findViewById(R.id.nativeAdContainer).getLayoutParams();
        assertEquals(0.6f, params.weight, 0.001f);

        assertEquals(View.VISIBLE, home.findViewById(R.id.smallNativeContainer).getVisibility());
        ViewGroup smallView = home.findViewById(R.id.smallNativeAdView);
        assertEquals(View.VISIBLE, smallView.getChildAt(0).getVisibility());
    }
}

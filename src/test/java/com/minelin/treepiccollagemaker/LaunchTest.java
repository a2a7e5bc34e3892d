/*
 * Robolectric tests of the splash launch. One runs the launch against the local ConfigServer
 * through TestSupport and checks the config, promoted apps and next screen it yields. The other
 * removes the network and checks the dialog path to the home screen.
 */
package com.minelin.treepiccollagemaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.minelin.treepiccollagemaker.helpers.AppConfig;
import com.minelin.treepiccollagemaker.helpers.SplashActivity;
import com.minelin.treepiccollagemaker.tree.MainActivity;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchLoadsTheServedConfigAndOpensTheHomeScreen() throws Exception {
        // The expected values below are what the local ConfigServer serves.
        Intent home = TestSupport.launchFromSplash();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, AppConfig.appInfoList.size());
        assertEquals("stub-admob-banner", AppConfig.admobBannerId);
        assertEquals("stub-fb-full", AppConfig.fbFullId);
        assertEquals(3, AppConfig.adsCount);
        assertTrue(AppConfig.adsEnabled);
        assertEquals("TreeCollageApps", SplashActivity.accountName);
        assertEquals(1, SplashActivity.appUserType);
        // Apps.json lists three apps; the one whose status is not "true" is left out.
        assertEquals("Sticker Studio", AppConfig.appInfoList.get(1).getAppName());
        // The launch also leaves a OneSignal tag JSON holding the config file name.
        assertEquals(AppConfig.jsonName, OneSignal.lastTags.getString("JSON"));
    }

    @Test
    public void withoutANetworkTheDialogsOkOpensTheHomeScreen() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppConfig.isNetworkAvailable return false, because it checks
        // the info for null first.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The dialog is shown during setup, before any looper idle.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Network Not Available! Please Check your Internet Connection!!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's work may be posted, so the main looper runs before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

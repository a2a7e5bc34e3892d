package com.minelin.treepiccollagemaker;

import android.app.Activity;
import android.content.Intent;

import com.minelin.treepiccollagemaker.helpers.AppConfig;
import com.minelin.treepiccollagemaker.helpers.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): runs the launcher, SplashActivity, in Robolectric with the config server
 * stand-in up, until the home screen shows, and prints what it loaded and the screen it reached.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent next = TestSupport.launchFromSplash();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Config loaded from " + AppConfig.jsonName + ":");
        System.out.println("  admob ids: app=" + AppConfig.admobAppId + " banner=" + AppConfig.admobBannerId
                + " full=" + AppConfig.admobFullId + " native=" + AppConfig.admobNativeId
                + " smallnative=" + AppConfig.admobSmallNativeId);
        System.out.println("  second network ids: app=" + AppConfig.fbAppId + " banner=" + AppConfig.fbBannerId
                + " full=" + AppConfig.fbFullId);
        System.out.println("  ads: enabled=" + AppConfig.adsEnabled + " count=" + AppConfig.adsCount
                + " viceversa=" + AppConfig.adsViceVersa);
        System.out.println("  version=" + SplashActivity.versionName + " account=" + SplashActivity.accountName
                + " privacy policy=" + SplashActivity.privacyPolicyUrl + " app user type=" + SplashActivity.appUserType);
        System.out.println("Promoted apps: " + AppConfig.appInfoList.size());
        for (int i = 0; i < AppConfig.appInfoList.size(); i++) {
            System.out.println("  " + AppConfig.appInfoList.get(i).getAppName() + " (" + AppConfig.appInfoList.get(i).getPackageName() + ")");
        }
        System.out.println("Screen reached: " + screen.getClass().getName()
                + (screen.isFinishing() ? " (finishing)" : " (showing)"));
    }
}

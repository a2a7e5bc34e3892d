package com.minelin.treepiccollagemaker.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Values the splash screen loads from the config server. The ad ids stay empty until a config
 * is loaded, so every ad load fails over to the fallback.
 */
public class AppConfig {
    public static String admobAppId = "";
    public static String admobBannerId = "";
    public static String admobFullId = "";
    public static String admobNativeId = "";
    public static String admobSmallNativeId = "";
    public static String fbAppId = "";
    public static String fbBannerId = "";
    public static String fbFullId = "";
    // Every adsCount-th screen opened shows a full-screen ad, while adsEnabled.
    public static int adsCount = 1;
    public static boolean adsEnabled = false;
    // Shows the second network's full-screen ad first, AdMob's on its failure.
    public static boolean adsViceVersa = false;
    public static String mainUrl = "";
    public static String conFragUrl = "";
    public static String chatListUrl = "";
    // The config file's name on the server.
    public static String jsonName = "TreeCollage.json";
    public static String flurryId = "";
    // The promoted apps of Apps.json, shown by the exit screen.
    public static ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();

    private Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

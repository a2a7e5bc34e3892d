// Stand-in for the Google Mobile Ads SDK (not served by any registry): SDK start-up; it only remembers the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}

// Stand-in for the Facebook SDK (not served by any registry): start-up only; it remembers the app id.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    static String applicationId;
    static boolean initialized;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}

// Stand-in for the OneSignal push SDK (not served by any registry): nothing is sent; it remembers the
// app id and the last tags (lastTags) so a test can read them.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {
    static String appId;
    public static JSONObject lastTags;

    private OneSignal() {
    }

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId) {
        appId = oneSignalAppId;
    }

    public static void sendTags(JSONObject keyValues) {
        lastTags = keyValues;
    }
}

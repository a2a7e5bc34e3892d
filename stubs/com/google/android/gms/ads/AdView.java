// Stand-in for the Google Mobile Ads SDK (not served by any registry): the banner ad view.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}

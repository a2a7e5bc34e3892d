// Stand-in for the Facebook Audience Network SDK (not served by any registry): banner sizes (height in dp, full width).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    RECTANGLE_HEIGHT_250(250);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}

package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads ad size (AdSize): a width and height in dp.
 */
public class AdSize {
    final int widthDp;
    final int heightDp;

    AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * Adaptive banner size for the given width in dp: the full width, 50 dp high.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // The height is fixed at 50 dp and the context is ignored; the SDK picks an adaptive
        // height for the device.
        return new AdSize(widthDp, 50);
    }
}

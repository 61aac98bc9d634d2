package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK entry point: initializing reports a status to the
 * listener on the main thread.
 */
public class MobileAds {

    /**
     * Receives the initialization status.
     */
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(v3.b_2 status);
    }

    /**
     * Initializes the SDK (MobileAds.initialize).
     */
    public static void a(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new v3.b_2()));
    }
}

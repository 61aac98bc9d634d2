package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads app-open ad (AppOpenAd): a load always succeeds later on
 * the main thread; showing reports "shown", then "dismissed" as if the user closed the ad.
 */
public class AppOpenAd {
    private FullScreenContentCallback callback;

    /**
     * Loads an app-open ad; the callback gets it on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        if (loadCallback == null) {
            return;
        }
        // Always succeeds without a request, unlike the SDK, which can call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new AppOpenAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad: posts "shown", then "dismissed".
     */
    public void show(Activity activity) {
        final FullScreenContentCallback current = callback;
        if (current == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(current::onAdShowedFullScreenContent);
        // Dismissal follows at once with nothing on screen, unlike the SDK, which waits for the
        // user to close the ad.
        handler.post(current::onAdDismissedFullScreenContent);
    }

    /**
     * Load callback of the app-open ad.
     */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}

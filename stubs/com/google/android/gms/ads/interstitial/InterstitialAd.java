package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the Google Mobile Ads interstitial (InterstitialAd): a load always succeeds later
 * on the main thread; showing reports "shown", then "dismissed" as if the user closed the ad.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    /**
     * Loads an interstitial; the callback gets it on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        if (loadCallback == null) {
            return;
        }
        // Always succeeds without a request, unlike the SDK, which can call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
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
}

package r3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import p3.f_2;
import p3.k_2;
import p3.l_2;

/**
 * Stand-in for the Google Mobile Ads app-open ad (AppOpenAd): a load always succeeds later on
 * the main thread; showing reports "shown", then "dismissed" as if the user closed the ad.
 */
public class a_2 {
    private k_2 callback;

    /**
     * Loads an app-open ad (load); the callback gets it on the main thread.
     */
    public static void c(Context context, String adUnitId, f_2 request, a_3 loadCallback) {
        if (loadCallback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    /**
     * Sets the full-screen content callback (setFullScreenContentCallback).
     */
    public void d(k_2 callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad (show): posts "shown", then "dismissed".
     */
    public void e(Activity activity) {
        final k_2 current = callback;
        if (current == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(current::e);
        handler.post(current::b);
    }

    /**
     * Load callback of the app-open ad (AppOpenAdLoadCallback).
     */
    public abstract static class a_3 {
        /**
         * The ad has loaded (onAdLoaded).
         */
        public void b(a_2 ad) {
        }

        /**
         * The ad failed to load (onAdFailedToLoad).
         */
        public void a(l_2 loadAdError) {
        }
    }
}

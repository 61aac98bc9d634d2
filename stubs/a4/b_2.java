package a4;

import p3.l_2;

/**
 * Stand-in for the Google Mobile Ads interstitial load callback (InterstitialAdLoadCallback).
 */
public abstract class b_2 {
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

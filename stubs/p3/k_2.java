package p3;

/**
 * Stand-in for the Google Mobile Ads full-screen content callback (FullScreenContentCallback).
 */
public abstract class k_2 {
    /**
     * The ad was dismissed (onAdDismissedFullScreenContent).
     */
    public void b() {
    }

    /**
     * The ad failed to show (onAdFailedToShowFullScreenContent).
     */
    public void c(a_2 adError) {
    }

    /**
     * The ad was shown (onAdShowedFullScreenContent).
     */
    public void e() {
    }
}

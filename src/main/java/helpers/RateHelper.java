/*
 * Forwards a rating request to StoreLauncher, which opens this app's store page.
 */
package helpers;

import android.app.Activity;

/**
 * Takes the user to this app's store page to rate it.
 */
public class RateHelper {
    private static final RateHelper instance = new RateHelper();

    public static RateHelper getInstance() {
        return instance;
    }

    public void rate(Activity activity) {
        // All the work, including any failure handling, happens in StoreLauncher.openAppPage.
        StoreLauncher.getInstance().openAppPage(activity);
    }
}

package a7;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent form (ConsentForm): showing it obtains consent and reports the
 * dismissal with no error, on the main thread.
 */
public class b_2 {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(e_2 formError);
    }

    b_2() {
    }

    /**
     * Shows the form (show).
     */
    public void a(Activity activity, OnConsentFormDismissedListener dismissedListener) {
        c_2.formShown = true;
        if (dismissedListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> dismissedListener.onConsentFormDismissed(null));
    }
}

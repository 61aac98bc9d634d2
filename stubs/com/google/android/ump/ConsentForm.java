package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent form (ConsentForm): showing it obtains consent and reports the
 * dismissal with no error, on the main thread.
 */
public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    ConsentForm() {
    }

    public void show(Activity activity, OnConsentFormDismissedListener dismissedListener) {
        // Counts as consent at once, with no form on screen, unlike the UMP SDK.
        ConsentInformation.formShown = true;
        if (dismissedListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> dismissedListener.onConsentFormDismissed(null));
    }
}

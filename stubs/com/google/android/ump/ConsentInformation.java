package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent info (ConsentInformation): consent is required and the form available
 * until the form has been shown once in this process; after that consent is obtained.
 */
public class ConsentInformation {

    /**
     * Set once a consent form has been shown.
     */
    static volatile boolean formShown = false;

    /**
     * The consent status values.
     */
    public static final class ConsentStatus {
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    ConsentInformation() {
    }

    public int getConsentStatus() {
        return formShown ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return !formShown;
    }

    /**
     * Updates the consent info: always succeeds, on the main thread.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        if (successListener == null) {
            return;
        }
        // Always succeeds without a request and never calls the failure listener, unlike the UMP
        // SDK, which can fail.
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }
}

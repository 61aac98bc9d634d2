package a7;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent info (ConsentInformation): consent is required and the form available
 * until the form has been shown once in this process; after that consent is obtained.
 */
public class c_2 {
    /**
     * Consent status "required".
     */
    static final int REQUIRED = 2;
    /**
     * Consent status "obtained".
     */
    static final int OBTAINED = 3;

    /**
     * Set once a consent form has been shown.
     */
    static volatile boolean formShown = false;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(e_2 formError);
    }

    c_2() {
    }

    /**
     * The consent status (getConsentStatus): 2 = required, 3 = obtained.
     */
    public int a() {
        return formShown ? OBTAINED : REQUIRED;
    }

    /**
     * Whether a consent form is available (isConsentFormAvailable).
     */
    public boolean b() {
        return !formShown;
    }

    /**
     * Updates the consent info (requestConsentInfoUpdate): always succeeds, on the main thread.
     */
    public void c(Activity activity, d_2 params, OnConsentInfoUpdateSuccessListener successListener,
                  OnConsentInfoUpdateFailureListener failureListener) {
        if (successListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }
}

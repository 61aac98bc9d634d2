package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK entry point (UserMessagingPlatform): one consent info for the
 * process; loading the form always succeeds on the main thread.
 */
public class UserMessagingPlatform {
    private static ConsentInformation consentInfo;

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInfo == null) {
            consentInfo = new ConsentInformation();
        }
        return consentInfo;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        if (successListener == null) {
            return;
        }
        // Always succeeds without a request; the UMP SDK can call the failure listener instead.
        new Handler(Looper.getMainLooper()).post(() -> successListener.onConsentFormLoadSuccess(new ConsentForm()));
    }
}

package a7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK entry point (UserMessagingPlatform): one consent info for the
 * process; loading the form always succeeds on the main thread.
 */
public class f_2 {
    private static c_2 consentInfo;

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(b_2 consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(e_2 formError);
    }

    /**
     * The consent info (getConsentInformation).
     */
    public static synchronized c_2 a(Context context) {
        if (consentInfo == null) {
            consentInfo = new c_2();
        }
        return consentInfo;
    }

    /**
     * Loads the consent form (loadConsentForm).
     */
    public static void b(Context context, OnConsentFormLoadSuccessListener successListener,
                         OnConsentFormLoadFailureListener failureListener) {
        if (successListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> successListener.onConsentFormLoadSuccess(new b_2()));
    }
}

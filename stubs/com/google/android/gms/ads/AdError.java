package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads error (AdError).
 */
public class AdError {
    private String message;

    public String getMessage() {
        // Always null in this stub, as nothing sets message; the SDK's AdError returns its error
        // message.
        return message;
    }
}

package com.google.android.ump;

/**
 * Stand-in for the consent form error (FormError).
 */
public class FormError {
    private String message;

    public String getMessage() {
        // Always null here; the UMP SDK's FormError carries a message.
        return message;
    }
}

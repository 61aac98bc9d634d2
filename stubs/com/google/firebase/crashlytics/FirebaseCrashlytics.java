package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics: collects nothing.
 */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * Ignored here; Crashlytics turns report collection on or off.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}

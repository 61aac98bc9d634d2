package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics: only keeps the collection flag.
 */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * For tests: the flag last set.
     */
    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }
}

package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase app (FirebaseApp): initializing gives the one app of the process.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}

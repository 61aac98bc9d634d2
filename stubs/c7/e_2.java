package c7;

import android.content.Context;

/**
 * Stand-in for the Firebase app (FirebaseApp): initializing gives the one app of the process.
 */
public class e_2 {
    private static e_2 instance;

    private e_2() {
    }

    /**
     * Initializes the app (initializeApp).
     */
    public static synchronized e_2 p(Context context) {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }
}

/*
 * Gives one shared logger that writes debug, info and error lines under a single tag.
 */
package helpers;

import android.util.Log;

/**
 * The app's one log, written under a single tag.
 */
public class DebugLogger {
    private static final String TAG = "ClockWidget";
    private static final DebugLogger instance = new DebugLogger();

    public static DebugLogger getInstance() {
        return instance;
    }

    public void debug(String message) {
        // String.valueOf turns a null message into the text null before it is logged.
        Log.d(TAG, String.valueOf(message));
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}

package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the OneSignal push SDK: keeps the opened-notification handler.
 * {@link #openNotification(OSNotificationOpenedResult)} delivers an opened notification as the push service would.
 */
public class OneSignal {
    private static OSNotificationOpenedHandler openedHandler;

    public enum LOG_LEVEL {
        NONE,
        VERBOSE
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
    }

    /**
     * Does nothing here; OneSignal sets up its SDK with the context.
     */
    public static void initWithContext(Context context) {
    }

    /**
     * Takes the app id; nothing here needs it.
     */
    public static void setAppId(String id) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /**
     * For runs and tests: delivers an opened notification to the registered handler on the main
     * thread.
     */
    public static void openNotification(OSNotificationOpenedResult result) {
        final OSNotificationOpenedHandler handler = openedHandler;
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> handler.notificationOpened(result));
    }
}

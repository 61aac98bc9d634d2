package com.onesignal;

/**
 * Stand-in for the OneSignal opened-notification result (OSNotificationOpenedResult).
 */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    public OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    /**
     * The opened notification, or null.
     */
    public OSNotification getNotification() {
        return notification;
    }
}

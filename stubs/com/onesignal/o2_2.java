package com.onesignal;

/**
 * Stand-in for the OneSignal opened-notification result (OSNotificationOpenedResult).
 */
public class o2_2 {
    private final f2_2 notification;

    public o2_2(f2_2 notification) {
        this.notification = notification;
    }

    /**
     * The opened notification, or null (getNotification).
     */
    public f2_2 d() {
        return notification;
    }
}

package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal notification (OSNotification).
 */
public class OSNotification {
    private final String launchUrl;
    private final JSONObject additionalData;

    public OSNotification(String launchUrl, JSONObject additionalData) {
        this.launchUrl = launchUrl;
        this.additionalData = additionalData;
    }

    /**
     * The launch URL, or null.
     */
    public String getLaunchURL() {
        return launchUrl;
    }

    /**
     * The additional data, or null.
     */
    public JSONObject getAdditionalData() {
        return additionalData;
    }
}

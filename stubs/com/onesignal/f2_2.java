package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal notification (OSNotification).
 */
public class f2_2 {
    private final String launchUrl;
    private final JSONObject additionalData;

    public f2_2(String launchUrl, JSONObject additionalData) {
        this.launchUrl = launchUrl;
        this.additionalData = additionalData;
    }

    /**
     * The launch URL, or null (getLaunchURL).
     */
    public String g() {
        return launchUrl;
    }

    /**
     * The additional data, or null (getAdditionalData).
     */
    public JSONObject d() {
        return additionalData;
    }
}

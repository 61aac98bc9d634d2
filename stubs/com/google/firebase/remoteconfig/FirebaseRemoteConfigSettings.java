package com.google.firebase.remoteconfig;

/**
 * Stand-in for the Firebase Remote Config settings (FirebaseRemoteConfigSettings), built by
 * {@link Builder}.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}

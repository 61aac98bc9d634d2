package o8;

/**
 * Stand-in for the Firebase Remote Config settings (FirebaseRemoteConfigSettings), built by
 * {@link b_2}.
 */
public class k_2 {

    /**
     * Builder of the settings (FirebaseRemoteConfigSettings.Builder).
     */
    public static class b_2 {
        /**
         * Builds the settings (build).
         */
        public k_2 c() {
            return new k_2();
        }
    }
}

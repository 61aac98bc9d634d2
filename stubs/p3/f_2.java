package p3;

/**
 * Stand-in for the Google Mobile Ads ad request (AdRequest), built by {@link a_2}.
 */
public class f_2 {

    /**
     * Builder of the ad request (AdRequest.Builder).
     */
    public static class a_2 {
        /**
         * Builds the request (build).
         */
        public f_2 c() {
            return new f_2();
        }
    }
}

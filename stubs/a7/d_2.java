package a7;

/**
 * Stand-in for the consent request parameters (ConsentRequestParameters), built by {@link a_2}.
 */
public class d_2 {

    /**
     * Builder of the parameters (ConsentRequestParameters.Builder).
     */
    public static class a_2 {
        /**
         * Builds the parameters (build).
         */
        public d_2 a() {
            return new d_2();
        }
    }
}

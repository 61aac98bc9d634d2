package p3;

/**
 * Stand-in for the Google Mobile Ads error (AdError).
 */
public class a_2 {
    private String message;

    /**
     * The error message (getMessage).
     */
    public String c() {
        return message;
    }
}

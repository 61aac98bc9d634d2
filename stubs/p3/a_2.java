package p3;

/**
 * Stand-in for the Google Mobile Ads error (AdError).
 */
public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /**
     * The error message (getMessage).
     */
    public String c() {
        return message;
    }
}

package a7;

/**
 * Stand-in for the consent form error (FormError).
 */
public class e_2 {
    private final String message;

    public e_2(String message) {
        this.message = message;
    }

    /**
     * The error message (getMessage).
     */
    public String a() {
        return message;
    }
}

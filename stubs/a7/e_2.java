package a7;

/**
 * Stand-in for the consent form error (FormError).
 */
public class e_2 {
    private String message;

    /**
     * The error message (getMessage).
     */
    public String a() {
        return message;
    }
}

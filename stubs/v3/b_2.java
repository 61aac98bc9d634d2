package v3;

/**
 * Stand-in for the Google Mobile Ads initialization status: carries nothing.
 */
public class b_2 {
}

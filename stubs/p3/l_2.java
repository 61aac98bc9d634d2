package p3;

/**
 * Stand-in for the Google Mobile Ads load error (LoadAdError); c() gives its message.
 */
public class l_2 extends a_2 {
    public l_2(String message) {
        super(message);
    }
}

package p3;

/**
 * Stand-in for the Google Mobile Ads load error (LoadAdError); c() gives its message.
 */
public class l_2 extends a_2 {
}

package p3;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads ad size (AdSize): a width and height in dp.
 */
public class g_2 {
    final int widthDp;
    final int heightDp;

    g_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * Adaptive banner size for the given width in dp: the full width, 50 dp high.
     */
    public static g_2 a(Context context, int widthDp) {
        return new g_2(widthDp, 50);
    }
}

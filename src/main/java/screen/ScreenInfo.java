/*
 * Holds values a caller sets and hands them back unchanged, with no checks or derived values.
 * Width, height and inset start at 0, but density starts at 1, so a read before any setter gives a
 * scale factor of one rather than zero.
 */
package screen;

/**
 * Screen size, density and top inset, measured once by MainActivity.
 */
public class ScreenInfo {
    private int width;
    private int height;
    private int topInset;
    private float density = 1f;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTopInset() {
        return topInset;
    }

    public void setTopInset(int topInset) {
        this.topInset = topInset;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }
}

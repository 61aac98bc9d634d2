package p3;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view (AdView): a plain placeholder view, sized to
 * its ad size, that shows a solid colour once loaded.
 */
public class h_2 extends View {

    private String adUnitId;
    private g_2 adSize;
    private boolean destroyed;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /**
     * Loads an ad (loadAd): shows the placeholder colour.
     */
    public void b(f_2 request) {
        if (destroyed) {
            return;
        }
        setBackgroundColor(Color.LTGRAY);
        setVisibility(VISIBLE);
    }

    /**
     * Pauses the banner (pause).
     */
    public void c() {
    }

    /**
     * Resumes the banner (resume).
     */
    public void d() {
    }

    /**
     * Destroys the banner (destroy): it is hidden and no longer loads.
     */
    public void a() {
        setBackground(null);
        setVisibility(GONE);
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
    }
}

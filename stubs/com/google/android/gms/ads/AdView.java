package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view (AdView): a plain placeholder view, sized to
 * its ad size, that shows a solid colour once loaded.
 */
public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /**
     * Loads an ad: shows the placeholder colour.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        // No request is made and the AdRequest is ignored, unlike the SDK, which fetches an ad.
        setBackgroundColor(Color.LTGRAY);
        setVisibility(VISIBLE);
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Destroys the banner: it is hidden and no longer loads.
     */
    public void destroy() {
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

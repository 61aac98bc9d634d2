package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads listener that receives the initialization status.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}

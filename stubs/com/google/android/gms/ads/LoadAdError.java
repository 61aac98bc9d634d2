package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads load error (LoadAdError).
 */
public class LoadAdError extends AdError {
}

package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads initialization status (InitializationStatus): carries nothing.
 */
public class InitializationStatus {
}

package com.google.android.gms.tasks;

/**
 * Stand-in for the Google Play services Task failure listener.
 */
public interface OnFailureListener {
    void onFailure(Exception exception);
}

/*
 * Stores a single one-way flag in the private download_prefs file: it starts false and
 * setDownloadCompleted turns it true, with no method here to clear it.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a widget picture has been downloaded, kept in SharedPreferences.
 */
public class DownloadPrefs {
    private static final String KEY_DOWNLOAD_COMPLETED = "download_completed";
    private final SharedPreferences preferences;

    private DownloadPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("download_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The system keeps one SharedPreferences per name, so each wrapper reads the same values.
     */
    public static DownloadPrefs getInstance(Context context) {
        return new DownloadPrefs(context);
    }

    public boolean isDownloadCompleted() {
        return preferences.getBoolean(KEY_DOWNLOAD_COMPLETED, false);
    }

    public void setDownloadCompleted() {
        // apply writes to disk in the background; a read right after already sees true from
        // memory.
        preferences.edit().putBoolean(KEY_DOWNLOAD_COMPLETED, true).apply();
    }
}

/*
 * Reads and writes a launch count in the private launch_prefs file; nothing here increments it, so
 * a caller must read, change and write the value back.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How often the app has been launched, kept in SharedPreferences.
 */
public class LaunchPrefs {
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private final SharedPreferences preferences;

    private LaunchPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("launch_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The system keeps one SharedPreferences per name, so each wrapper reads the same values.
     */
    public static LaunchPrefs getInstance(Context context) {
        return new LaunchPrefs(context);
    }

    public int getLaunchCount() {
        // Gives 0 before the first write.
        return preferences.getInt(KEY_LAUNCH_COUNT, 0);
    }

    public void setLaunchCount(int count) {
        // apply saves in the background; a read right after already sees the new count.
        preferences.edit().putInt(KEY_LAUNCH_COUNT, count).apply();
    }
}

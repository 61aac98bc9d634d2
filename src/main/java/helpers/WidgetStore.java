/*
 * Shared string helpers: emptiness and blankness checks, the store link for a package, the
 * feedback mail body and the reversed file name.
 */
package helpers;

import android.content.Context;
import android.os.Build;

/**
 * String checks and the texts and links built from them. The checks treat null and empty alike.
 */
public class WidgetStore {
    /** Mirrors versionName in the manifest. */
    private static final String VERSION_NAME = "3.9";
    private static final WidgetStore instance = new WidgetStore();

    public static WidgetStore getInstance() {
        return instance;
    }

    public boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Blank text counts as missing too.
     */
    public boolean isValid(String text) {
        // trim drops spaces and control characters, so a single space or a lone newline fails here
        // while isNotEmpty accepts it.
        return text != null && !text.trim().isEmpty();
    }

    public boolean hasQuery(String query) {
        return isValid(query);
    }

    public String getStoreLink(String packageName) {
        return "market://details?id=" + packageName;
    }

    /**
     * The feedback mail's body: the user's text, then the app version and the device.
     */
    public String buildBody(Context context, String text) {
        // A null context leaves the package name out but keeps the rest, e.g. "App:  v3.9"; the
        // device line comes from the Build fields.
        return text + "\n\n---\nApp: " + (context == null ? "" : context.getPackageName()) + " v" + getVersionName()
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    public String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * Gives the database file name for a base name: the base reversed.
     */
    public String transform(String name) {
        // name must not be null; for example "abc" becomes "cba".
        return new StringBuilder(name).reverse().toString();
    }
}

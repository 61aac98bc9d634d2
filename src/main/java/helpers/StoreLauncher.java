/*
 * Opens web or store links in whatever app handles them, dropping null activities and blank links
 * and logging when no app can open a link.
 */
package helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages and links.
 */
public class StoreLauncher {
    private static final StoreLauncher instance = new StoreLauncher();

    public static StoreLauncher getInstance() {
        return instance;
    }

    /**
     * The store page of this app.
     */
    public void openAppPage(Activity activity) {
        // Builds a market link from this app's package name and hands it to openLink, so the same
        // checks apply.
        openLink(activity, WidgetStore.getInstance().getStoreLink(activity.getPackageName()));
    }

    public void openLink(Activity activity, String link) {
        if (activity == null || !WidgetStore.getInstance().isValid(link)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            DebugLogger.getInstance().error("No app opens " + link);
        }
    }
}

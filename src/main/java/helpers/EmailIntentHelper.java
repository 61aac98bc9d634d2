/*
 * Opens a mail composer with the address, subject and body filled in. Optionally it goes through a
 * system chooser, and failure is logged instead of thrown.
 */
package helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts a mail to one address with a subject and a body. A chooser title, when given, lets the
 * user pick the mail app.
 */
public class EmailIntentHelper {
    private static final EmailIntentHelper instance = new EmailIntentHelper();

    public static EmailIntentHelper getInstance() {
        return instance;
    }

    public void sendEmail(Activity activity, String chooserTitle, String address, String subject, String body) {
        // A null activity means there is nothing to start the intent from, so the call silently
        // does nothing.
        if (activity == null) {
            return;
        }
        // ACTION_SENDTO with a mailto: uri limits the handlers to mail apps. A null address
        // becomes a bare mailto: with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(WidgetStore.getInstance().isValid(chooserTitle)
                    ? Intent.createChooser(intent, chooserTitle) : intent);
        } catch (ActivityNotFoundException e) {
            DebugLogger.getInstance().error("No mail app: " + e.getMessage());
        }
    }
}

/*
 * Queues picture downloads for the clock widget layouts on one background thread and writes each
 * into the app's files dir. update checks its input and enqueues; download streams the URL into a
 * .part file, reports percent progress, renames the file into place and announces the saved path;
 * send keeps every broadcast inside this package. getWidgetFile is the one place that names the
 * picture, so this writer and the reader in WidgetRenderer agree.
 */
package helpers;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import enums.WidgetKey;

/**
 * Downloads the picture of a clock widget into the app's files dir, where WidgetRenderer reads
 * it. Progress goes out as in-app broadcasts, which MainActivity's receiver shows.
 */
public class WidgetUpdater {
    private static final WidgetUpdater instance = new WidgetUpdater();

    /**
     * Action and extra names the in-app receiver matches exactly; changing one silences that part
     * of the progress display.
     */
    private static final String ACTION_START = "lm.clock.widgetcl1";
    private static final String ACTION_PROGRESS = "lm.clock.widgetcl2";
    private static final String EXTRA_PROGRESS = "dm_2";
    private static final String ACTION_COMPLETED = "lm.clock.widgetWidget_DMImg_FileDir_Utils";
    private static final String EXTRA_PATH = "VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED";
    /**
     * Applies separately to connecting and to each read, so a slow but steady download is not cut
     * off after 30 seconds in total.
     */
    private static final int TIMEOUT_MS = 30000;

    // One download at a time, in the order asked
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static WidgetUpdater getInstance() {
        return instance;
    }

    /**
     * The picture file of a widget layout, e.g. files/widget_3.png for KEY_3. It may not exist yet.
     */
    public File getWidgetFile(Context context, WidgetKey key) {
        return new File(context.getFilesDir(), "widget_" + key.getLayout() + ".png");
    }

    /**
     * Downloads url (http, https or file) off the main thread and saves it as the picture of key.
     * Sends the start broadcast, then progress as "NN%" while the size is known, and the
     * completed broadcast with the saved file's path. A failed download sends no completion.
     */
    public void update(Context context, final String url, final WidgetKey key) {
        if (context == null || key == null || !WidgetStore.getInstance().isValid(url)) {
            DebugLogger.getInstance().error("WidgetUpdater: nothing to download");
            return;
        }
        // The queued task keeps the application context, not the caller's, so a waiting download
        // holds no Activity.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(appContext, url, key);
            }
        });
    }

    private void download(Context context, String url, WidgetKey key) {
        // The start broadcast goes out before anything can fail, so a failed download still sends
        // it but never a completion.
        send(context, new Intent(ACTION_START));
        File target = getWidgetFile(context, key);
        // Written beside the target and renamed at the end, so the widgets never read half a file
        File part = new File(target.getPath() + ".part");
        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // This is -1 when the server gives no length; then no progress broadcasts are sent,
            // only start and completion.
            long total = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Example: with a total of 200000 bytes, after one 8192-byte read
                        // done*100/total is 819200/200000 = 4, so "4%" is sent; long math keeps
                        // done*100 from overflowing.
                        int percent = (int) (done * 100 / total);
                        // Sends only when the whole percent changes, so at most about 101 progress
                        // broadcasts go out however many reads there are.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            Intent progress = new Intent(ACTION_PROGRESS);
                            progress.putExtra(EXTRA_PROGRESS, String.format(Locale.US, "%d%%", percent));
                            send(context, progress);
                        }
                    }
                }
            } finally {
                output.close();
                input.close();
            }
            // A failed rename counts as a failed download: the catch below deletes the part file
            // and no completion is sent.
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part + " to " + target);
            }
            Intent completed = new Intent(ACTION_COMPLETED);
            completed.putExtra(EXTRA_PATH, target.getAbsolutePath());
            send(context, completed);
        } catch (IOException | RuntimeException e) {
            // Removes any partial data so the next download starts from a fresh file; an earlier
            // picture at target stays untouched.
            part.delete();
            DebugLogger.getInstance().error("WidgetUpdater: download of " + url + " failed: " + e);
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private void send(Context context, Intent intent) {
        // Kept inside the app: MainActivity registers its receiver as not exported
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}

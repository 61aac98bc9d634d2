/*
 * Loads JSON lists from a URL on a background thread and answers on the main thread. fetch is the
 * shared path for every loader: it reads the whole body, parses it as an array, applies the
 * caller's Parser and reports success or failure; load supplies the widget-list parser.
 */
package repository;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import callbacks.DataCallback;
import executor.TaskExecutor;
import executors.AppExecutors;
import model.WidgetItem;

/**
 * Loads the home screen's widget list from the data location that remote config names.
 */
public class WidgetRepository {
    /**
     * Created once and shared by every fetch, so all callbacks run on the main thread.
     */
    private static final Executor mainThread = new AppExecutors().mainThread();

    interface Parser<T> {
        T parse(JSONArray array) throws JSONException;
    }

    public static void load(Context context, String dataKey, DataCallback<List<WidgetItem>, Exception> callback) {
        fetch(dataKey + "/widgets.json", array -> {
            List<WidgetItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null when download is missing, leaving the item's download
                // null; a download without a link string still throws.
                JSONObject download = array.getJSONObject(i).optJSONObject("download");
                WidgetItem item = new WidgetItem();
                if (download != null) {
                    item.download = new WidgetItem.Download();
                    item.download.link = download.getString("link");
                }
                items.add(item);
            }
            return items;
        }, callback);
    }

    /**
     * Reads the JSON array at the URL (http or file) off the main thread and answers on the main
     * thread: the parsed list, or the exception when the location can't be read or parsed.
     */
    static <T> void fetch(String url, Parser<T> parser, DataCallback<T, Exception> callback) {
        new TaskExecutor().getExecutor().execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The top level must be a JSON array; an object or an empty body throws
                // JSONException, reported as a failure.
                final T data = parser.parse(new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8)));
                mainThread.execute(() -> callback.onSuccess(data));
            } catch (IOException | JSONException | RuntimeException e) {
                mainThread.execute(() -> callback.onFailure(e));
            }
        });
    }
}

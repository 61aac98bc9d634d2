package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Firebase Remote Config. The server's values are a flat JSON object read from the
 * source named by the system property {@value #SOURCE_PROPERTY} (a file path or a URL), by
 * default the file {@value #DEFAULT_SOURCE} relative to the working directory.
 */
public class FirebaseRemoteConfig {
    public static final String SOURCE_PROPERTY = "remoteconfig.source";
    public static final String DEFAULT_SOURCE = "stubs/remote_config.json";

    private static FirebaseRemoteConfig instance;

    private volatile Map<String, Object> defaults = Collections.emptyMap();
    private volatile Map<String, Object> activated = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Sets the settings; nothing in them is used here.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        // Takes effect before returning, unlike Firebase, where setDefaultsAsync completes through
        // a Task.
        this.defaults = new HashMap<>(defaults);
    }

    /**
     * Reads the server's values off the main thread and activates them on the main thread. The
     * task succeeds with TRUE, or fails with the exception when the source cannot be read or
     * parsed.
     */
    public Task<Boolean> fetchAndActivate() {
        final Task<Boolean> task = new Task<>();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Reads the source again on every call, with no caching or throttling, unlike Firebase,
        // which fetches from its backend subject to the minimum fetch interval.
        new Thread(() -> {
            try {
                final Map<String, Object> values = readSource();
                mainHandler.post(() -> {
                    activated = values;
                    // Always TRUE here, whereas Firebase gives false when the fetched values were
                    // already activated.
                    task.setResult(Boolean.TRUE);
                });
            } catch (Exception e) {
                mainHandler.post(() -> task.setException(e));
            }
        }).start();
        return task;
    }

    /**
     * The value as a long: the activated value, else the default, else 0.
     */
    public long getLong(String key) {
        Object value = valueOf(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The value as a string: the activated value, else the default, else "".
     */
    public String getString(String key) {
        Object value = valueOf(key);
        return value == null ? "" : value.toString();
    }

    private Object valueOf(String key) {
        Object value = activated.get(key);
        return value != null ? value : defaults.get(key);
    }

    private static Map<String, Object> readSource() throws Exception {
        final String source = System.getProperty(SOURCE_PROPERTY, DEFAULT_SOURCE);
        final String text;
        if (source.contains("://")) {
            try (InputStream in = new URL(source).openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } else {
            text = new String(Files.readAllBytes(Paths.get(source)), StandardCharsets.UTF_8);
        }
        final JSONObject json = new JSONObject(text);
        final Map<String, Object> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, json.get(key));
        }
        return values;
    }
}

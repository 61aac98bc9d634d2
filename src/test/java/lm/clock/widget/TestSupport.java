/*
 * Writes a remote config JSON to a temp file and points FirebaseRemoteConfig.SOURCE_PROPERTY at
 * it. waitFor then idles the main looper until a condition holds or five seconds pass. Tests set
 * the config before building any activity or fetching.
 */
package lm.clock.widget;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Points remote config at a file the test writes, with the data location at the data server's
 * own files (read as file URLs), and waits for background work to reach the main thread.
 */
public final class TestSupport {
    /** The data server's files, as the loaders read them. */
    public static final String DATA_KEY = new File("stubs/server/data").getAbsoluteFile().toURI().toString().replaceAll("/$", "");

    private TestSupport() {
    }

    /**
     * Remote config will answer the data location, locale "en", region "US" and the given extra
     * JSON members (e.g. "\"version_server_lm_clock_widget\": 40").
     */
    public static void useRemoteConfig(String extraMembers) throws IOException {
        // A new temp file on every call, removed when the JVM exits.
        File file = File.createTempFile("remote_config", ".json");
        file.deleteOnExit();
        // Extra members follow the defaults after a comma; an empty string adds none and leaves
        // valid JSON.
        String json = "{\"data_key\": \"" + DATA_KEY + "\", \"locale\": \"en\", \"region\": \"US\", \"language\": \"en\","
                + " \"template\": \"%s\", \"email_v1\": \"feedback@example.com\""
                + (extraMembers.isEmpty() ? "" : ", " + extraMembers) + "}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // A system property, so the choice lasts for the JVM until the next call.
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, file.getPath());
    }

    /** Runs the main looper until the condition holds, for at most 5 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs callbacks that background work has posted, so the condition sees
            // their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a test of the condition, so a condition already
            // true always passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The short sleep gives background threads time between passes without spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

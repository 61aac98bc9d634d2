/*
 * Drives a whole app start under Robolectric against a data server run as a separate process. It
 * starts the server, waits for its first output line and starts the activity the launcher intent
 * names. It then lets two seconds pass so the splash starts its successor, and builds that
 * activity from the started intent. It waits for the home grid to fill and its pictures to load,
 * and write saves each screen as a drawn picture plus its visible texts. The server is destroyed
 * however the run ends.
 */
package lm.clock.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, with the data-server stand-in on localhost:8765, and writes
 * what the splash and home screens show to target/screens. Not part of the normal test run: see
 * README.md ("Start").
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * A relative path, so it resolves against the working directory of the test JVM.
     */
    private static final File OUT = new File("target/screens");

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Runs the server as a single-file Java program on port 8765. Error output is merged into
        // standard output so the one reader below sees either stream.
        Process server = new ProcessBuilder("java", "stubs/server/DataServer.java", "8765").redirectErrorStream(true).start();
        try {
            // Blocks until the server prints a line or closes its output, so the app is not
            // started before the server has written anything.
            System.out.println(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The entry activity is looked up from the launch intent, not named, so the run
            // follows whatever the manifest declares as the launcher screen.
            Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(first, launch).setup().get();
            // Runs the work already posted to the main thread so the splash has drawn its first
            // state before it is captured.
            shadowOf(Looper.getMainLooper()).idle();
            write("splash", splash);

            // Two seconds of looper time is the splash's delay before it starts the next screen.
            // The home activity is then built from that very intent, so it gets the same action
            // and extras.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(app).getNextStartedActivity();
            Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity home = Robolectric.buildActivity(main, next).setup().get();
            RecyclerView grid = home.findViewById(R.id.recyclerView);
            // Polls for up to 20 s of wall time, because the list comes from the server on other
            // threads. The sleep between idles lets those threads finish and post their results
            // back.
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0)) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // let the grid's pictures arrive
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Written after about one more second of idling (50 rounds of 20 ms), whether or not
            // every picture has loaded.
            write("home", home);
            // Prints 0 when the grid never got an adapter, rather than failing.
            System.out.println("Home grid items: " + (grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount()));
        } finally {
            // Runs in finally so a failed run does not leave the server process holding port 8765.
            server.destroy();
        }
    }

    /** Writes the screen's visible texts (name.txt) and a picture of its window (name.png). */
    private static void write(String name, Activity activity) throws Exception {
        OUT.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and with NATIVE graphics mode the draw
        // renders real pixels. A window not yet laid out has zero size, which createBitmap
        // rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(OUT, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        File txt = new File(OUT, name + ".txt");
        Files.write(txt.toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + png.getPath() + ", " + txt.getPath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view hidden by itself or by an ancestor ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts are kept, one per line, in depth-first order of the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Gives an Executor that runs tasks on the main thread.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Hands work to the main thread.
 */
public class AppExecutors {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Executor mainThread() {
        // Each execute call posts the task to the main looper's queue, so it runs later, never
        // inline.
        return mainHandler::post;
    }
}

/*
 * Runs queued tasks one after another on a single background thread.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task at a time, in the order given.
 */
public class TaskExecutor {
    /**
     * The field is static, so every TaskExecutor instance hands out the same thread and queue.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public Executor getExecutor() {
        return executor;
    }
}

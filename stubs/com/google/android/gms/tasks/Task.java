package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play services Task: a result or an exception that arrives later.
 * Listeners run on the main thread once the task is done, in the order they were added, also
 * when added after completion. Its state is touched on the main thread only.
 */
public class Task<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Exception exception;

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        whenDone(() -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        whenDone(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
        return this;
    }

    /**
     * Completes the task successfully; call on the main thread. No caller reads the result, so it
     * is not kept.
     */
    public void setResult(T result) {
        finish();
    }

    /**
     * Completes the task with a failure; call on the main thread.
     */
    public void setException(Exception exception) {
        this.exception = exception;
        finish();
    }

    private void whenDone(Runnable action) {
        if (complete) {
            mainHandler.post(action);
        } else {
            pending.add(action);
        }
    }

    private void finish() {
        complete = true;
        // Listeners added before completion run synchronously inside setResult or setException
        // here, while Play services posts every listener to the main thread.
        for (Runnable action : pending) {
            action.run();
        }
        pending.clear();
    }
}

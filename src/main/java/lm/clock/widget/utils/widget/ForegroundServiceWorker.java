/*
 * Starts MyNotificationService as a foreground service from background work; the clock widget
 * providers enqueue this worker under one shared unique work name.
 */
package lm.clock.widget.utils.widget;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import helpers.DebugLogger;

public class ForegroundServiceWorker extends Worker {

    private final Context context;

    public ForegroundServiceWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        DebugLogger.getInstance().log("ForegroundServiceWorker");
        Intent serviceIntent = new Intent(context, MyNotificationService.class);
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ContextCompat uses the foreground start on newer Android versions and a plain start
        // below them; success is returned right after the request, without waiting for the
        // service.
        ContextCompat.startForegroundService(context, serviceIntent);
        return ListenableWorker.Result.success();
    }
}

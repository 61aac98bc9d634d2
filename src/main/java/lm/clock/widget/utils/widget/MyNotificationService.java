/*
 * Keeps the clock widgets current while the app is not in front: a foreground service with a
 * low-priority ongoing notification that listens for time broadcasts and, on each, sends an
 * explicit update broadcast to every clock provider with placed widgets. onStartCommand shows the
 * notification, registers the receiver once and redraws; onDestroy undoes the registration. The
 * receiver flag is the only state the two share.
 */
package lm.clock.widget.utils.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import helpers.DebugLogger;

import lm.clock.widget.R;

/**
 * Foreground service started by ForegroundServiceWorker. While it runs, every time tick, time
 * change and time zone change asks each clock provider with placed widgets to update them.
 */
public class MyNotificationService extends Service {
    private static final String CHANNEL_ID = "clock_widget_service";
    /**
     * Fixed id, so every start replaces the same notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 123411;
    /**
     * updateWidgets walks these provider classes in this order; a provider left out here is never
     * refreshed by the service.
     */
    private static final Class<?>[] PROVIDERS = {
            ClockZ1AppWidgetProvider.class,
            ClockZ2AppWidgetProvider.class,
            ClockZ3AppWidgetProvider.class,
            ClockZ4AppWidgetProvider.class,
            ClockZ5AppWidgetProvider.class,
            ClockZ6AppWidgetProvider.class
    };

    /**
     * ACTION_TIME_TICK is only delivered to receivers registered at run time, which is why the
     * service registers this one itself rather than relying on the manifest.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWidgets();
        }
    };
    private boolean receiverRegistered = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        // onStartCommand runs on every start; the flag keeps repeated starts from registering the
        // receiver a second time.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // These are system broadcasts, which reach a not exported receiver too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(timeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(timeReceiver, filter);
            }
            receiverRegistered = true;
        }
        // Each start, e.g. after a new picture was downloaded, redraws at once.
        updateWidgets();
        // Asks the system to recreate the service after it is killed, so the ticks resume without
        // another explicit start.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws, hence the flag check.
        if (receiverRegistered) {
            unregisterReceiver(timeReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Creating a channel whose id already exists does not add a second one, so doing
                // it on each start keeps a single channel.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        getString(R.string.clock_widget_channel_name), NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.widget_ic_notification)
                .setContentTitle(getString(R.string.clock_widget_notification_title))
                .setContentText(getString(R.string.clock_widget_notification_text))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .build();
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to each provider that has widgets on the home screen.
     */
    private void updateWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        if (appWidgetManager == null) {
            DebugLogger.getInstance().error("MyNotificationService: no AppWidgetManager");
            return;
        }
        for (Class<?> provider : PROVIDERS) {
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, provider));
            // A provider with no placed widgets gets no broadcast, so idle providers are not woken
            // every minute.
            if (ids == null || ids.length == 0) {
                continue;
            }
            // Explicit intent aimed at this provider class, carrying all its widget ids, so the
            // provider updates each of them.
            Intent update = new Intent(this, provider);
            update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(update);
        }
    }
}

/*
 * Renders the KEY_1 clock home-screen widget and keeps a background worker queued. For each id
 * passed to onUpdate, updateWidget reads the current ClockData and draws every part into a
 * RemoteViews built from clock_app_widget_1. It then marks changed views with
 * notifyAppWidgetViewDataChanged by comparing against the data cached for that id, sets a tap to
 * open MainActivity, pushes the views and caches the new data. onReceive queues
 * ForegroundServiceWorker when the provider is enabled, or on an update while
 * MyNotificationService is not running, before super.onReceive dispatches to onUpdate.
 */
package lm.clock.widget.utils.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RemoteViews;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import enums.WidgetKey;

import helpers.Prefs;

import render.ClockData;
import render.ClockDataProvider;
import render.WidgetRenderer;

public class ClockZ1AppWidgetProvider  extends AppWidgetProvider {

    /**
     * Static, with one entry per widget id of this provider, so each id compares against its own
     * previous update.
     */
    private static final SparseArray<ClockData> widgetDataById = new SparseArray<>();
    /**
     * Passed to every WidgetRenderer call; with the layout resource, this is what differs from the
     * KEY_2 provider.
     */
    private static final WidgetKey layoutKey = WidgetKey.KEY_1;

    private void updateWidget(Context context,
                              AppWidgetManager appWidgetManager, int appWidgetId) {
        final ClockData clockData = ClockDataProvider.getInstance().getClockData();
        // Null on the first update of this id since the process started, because the static map
        // lives only in memory; that makes every check below true.
        final ClockData cachedWidgetData = widgetDataById.get(appWidgetId);
        // Construct the RemoteViews object
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.clock_app_widget_1);

        // Every part is redrawn on each call whatever changed; only the notify calls below are
        // filtered by the cache. renderAmPm and renderThumbnail get no ClockData, and only
        // renderThumbnail gets the widget id.
        WidgetRenderer.getInstance().renderBackground(context, remoteViews, clockData, layoutKey);
        WidgetRenderer.getInstance().renderMinutes(context, remoteViews, clockData, layoutKey);
        WidgetRenderer.getInstance().renderHours(context, remoteViews, clockData, layoutKey);
        WidgetRenderer.getInstance().renderDate(context, remoteViews, clockData, layoutKey);
        WidgetRenderer.getInstance().renderMonth(context, remoteViews, clockData, layoutKey);
        WidgetRenderer.getInstance().renderDayOfWeek(context, remoteViews, clockData, layoutKey);
        WidgetRenderer.getInstance().renderAmPm(context, remoteViews, layoutKey);
        WidgetRenderer.getInstance().renderThumbnail(context, appWidgetId, remoteViews, layoutKey);

        // reload all widget
        if (cachedWidgetData == null) {
            // These three views are notified only on the first update of an id, never on later
            // ones.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivThumbWidget);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivIndexHourMinuteWidget);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivIndexDayMonthWidget);
        }
        // Each of the ten checks from here compares one field of the new data with the cached one
        // and notifies only its own view; on a first update all ten fire, for thirteen notify
        // calls in all. For example, when only getMinuteLast differs, ivMinuteLastWidget is the
        // single view notified.
        if (cachedWidgetData == null || !clockData.getMinuteFirst().equals(cachedWidgetData.getMinuteFirst())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivMinuteFirstWidget);
        }
        if (cachedWidgetData == null || !clockData.getMinuteLast().equals(cachedWidgetData.getMinuteLast())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivMinuteLastWidget);
        }
        if (cachedWidgetData == null || !clockData.getDayOfWeek().equals(cachedWidgetData.getDayOfWeek())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivDayOfWeekWidget);
        }
        if (cachedWidgetData == null || !clockData.getHourFirst().equals(cachedWidgetData.getHourFirst())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivHourFirstWidget);
        }
        if (cachedWidgetData == null || !clockData.getHourLast().equals(cachedWidgetData.getHourLast())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivHourLastWidget);
        }
        if (cachedWidgetData == null || !clockData.getMonthLast().equals(cachedWidgetData.getMonthLast())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivMonthLastWidget);
        }
        if (cachedWidgetData == null || !clockData.getAmOrPm().equals(cachedWidgetData.getAmOrPm())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivAmOrPmWidget);
        }
        if (cachedWidgetData == null || !clockData.getDayFirst().equals(cachedWidgetData.getDayFirst())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivDayFirstWidget);
        }
        if (cachedWidgetData == null || !clockData.getDayLast().equals(cachedWidgetData.getDayLast())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivDayLastWidget);
        }
        if (cachedWidgetData == null || !clockData.getMonthFirst().equals(cachedWidgetData.getMonthFirst())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivMonthFirstWidget);
        }

        // go to app when click on widget
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK drops
        // whatever task the app had so MainActivity opens as its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and an identical intent give every widget id the same PendingIntent,
        // which FLAG_UPDATE_CURRENT refreshes; FLAG_IMMUTABLE marks it unmodifiable, as newer
        // Android releases require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.rlItemClockWidget, pendingIntent);
        // A full update: a host ignores a partial one until the widget has had a full one.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        // Stored only after the views are pushed, so the next update of this id compares against
        // what was just shown.
        widgetDataById.put(appWidgetId, clockData);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action skip the worker logic but still reach super.onReceive.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            // Every clock provider queues the worker under the same unique work name.
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
                // create the work request that starts the service
                OneTimeWorkRequest request = new  OneTimeWorkRequest.Builder(ForegroundServiceWorker.class)
                        .build();
                // APPEND_OR_REPLACE chains this request after any unfinished work under the name,
                // or starts a new chain if earlier work failed or was cancelled, so repeated
                // broadcasts add requests rather than drop them.
                WorkManager.getInstance(context)
                        .beginUniqueWork(String.valueOf(123411),
                                ExistingWorkPolicy.APPEND_OR_REPLACE, request)
                        .enqueue();
            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                // Enabling always queues the worker; an update queues it only when the service
                // check reports MyNotificationService as not running.
                if (!Prefs.getInstance().isServiceRunning(context.getApplicationContext(), MyNotificationService.class)) {
                    // create the work request that starts the service
                    OneTimeWorkRequest request = new  OneTimeWorkRequest.Builder(ForegroundServiceWorker.class)
                            .build();
                    WorkManager.getInstance(context)
                            .beginUniqueWork(String.valueOf(123411),
                                    ExistingWorkPolicy.APPEND_OR_REPLACE, request)
                            .enqueue();
                }
            }
        }
        // Called last, so the worker is queued before AppWidgetProvider routes an update broadcast
        // to onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id is handled on its own, with its own cache entry; an empty array updates
            // nothing.
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}

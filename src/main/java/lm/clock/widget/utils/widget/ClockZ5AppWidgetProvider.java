/*
 * Keeps every widget of this provider showing the current clock data, and requests that the
 * notification service be started. Each broadcast goes through onReceive. On enable, or on an
 * update when Prefs reports that MyNotificationService is not running, it enqueues
 * ForegroundServiceWorker before handing the intent to AppWidgetProvider, which sends updates on
 * to onUpdate. onUpdate calls updateWidget for each id. updateWidget renders through the shared
 * WidgetRenderer and compares the new ClockData with the per-id copy in the static
 * lastClockDataById to decide which views to notify.
 */
package lm.clock.widget.utils.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import lm.clock.widget.R;
import lm.clock.widget.activities.MainActivity;

import enums.WidgetKey;

import helpers.Prefs;

import render.ClockData;
import render.ClockDataProvider;
import render.WidgetRenderer;

public class ClockZ5AppWidgetProvider extends AppWidgetProvider {
    // Data of each widget id's previous render; only the parts that changed since then are
    // refreshed
    private static final SparseArray<ClockData> lastClockDataById = new SparseArray<>();
    /**
     * Given to every WidgetRenderer call, so the shared renderer can tell this provider's widgets
     * apart from those of the other clock providers, which pass their own keys.
     */
    private final static WidgetKey widgetKey = WidgetKey.KEY_5;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing intent or action skips scheduling and goes only to the base class; this also
        // keeps action.equals from running on null.
        if (intent == null || intent.getAction() == null) {
            super.onReceive(context, intent);
            return;
        }
        String action = intent.getAction();
        // The enable broadcast comes when the first widget of this provider is placed, and here
        // the worker is enqueued without any check.
        if (action.equals(
                AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
            OneTimeWorkRequest longRunningWorkRequest =
                    new OneTimeWorkRequest.Builder(ForegroundServiceWorker.class).build();
            WorkManager workScheduler = WorkManager.getInstance(context);
            // The name String.valueOf(123411) and ExistingWorkPolicy.APPEND_OR_REPLACE are the same
            // in both branches and in every clock provider, so all of them share one work name.
            workScheduler.beginUniqueWork(String.valueOf(123411),
                    ExistingWorkPolicy.APPEND_OR_REPLACE, longRunningWorkRequest).enqueue();
        } else if (action.equals(
                AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            // The worker is enqueued only when the service is not running, so routine updates do
            // not ask to start it again.
            if (Prefs.getInstance().isServiceRunning(context.getApplicationContext(), MyNotificationService.class)) {
                //do nothing
            } else {
                OneTimeWorkRequest longRunningWorkRequest =
                        new OneTimeWorkRequest.Builder(ForegroundServiceWorker.class).build();
                WorkManager workScheduler = WorkManager.getInstance(context);
                workScheduler.beginUniqueWork(String.valueOf(123411),
                        ExistingWorkPolicy.APPEND_OR_REPLACE, longRunningWorkRequest).enqueue();
            }
        }
        // After scheduling, the base class still gets the intent; for an update, it reads the
        // widget ids and calls onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is redrawn in turn; an empty array redraws nothing and stores nothing.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Builds the full view set from fresh clock data and asks for a refresh only of the views
     * whose value changed. It then pushes the views as a full update.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Fetched once, so the rendering, the change checks and the stored copy all use the same
        // data.
        ClockData clockData = ClockDataProvider.getInstance().getClockData();
        // SparseArray.get returns null for an id not yet stored in this process, such as one just
        // placed, and that null selects the first-render path.
        ClockData lastClockData = lastClockDataById.get(appWidgetId);
        RemoteViews rvItemClockWidget = new RemoteViews(context.getPackageName(), R.layout.clock_app_widget_5);
        WidgetRenderer.getInstance().renderBackground(context, rvItemClockWidget, clockData, widgetKey);
        WidgetRenderer.getInstance().renderDayOfWeek(context, rvItemClockWidget, clockData, widgetKey);
        WidgetRenderer.getInstance().renderHours(context, rvItemClockWidget, clockData, widgetKey);
        WidgetRenderer.getInstance().renderMinutes(context, rvItemClockWidget, clockData, widgetKey);
        WidgetRenderer.getInstance().renderDate(context, rvItemClockWidget, clockData, widgetKey);
        WidgetRenderer.getInstance().renderMonth(context, rvItemClockWidget, clockData, widgetKey);
        WidgetRenderer.getInstance().renderAmPm(context, rvItemClockWidget, widgetKey);
        WidgetRenderer.getInstance().renderThumbnail(context, appWidgetId, rvItemClockWidget, widgetKey);
        // lastClockData is null only on this id's first render since the class was loaded. That
        // render refreshes every view, including these three, which later calls never notify.
        if (lastClockData == null) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivThumbWidget);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivIndexHourMinuteWidget);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivIndexDayMonthWidget);
        }
        // equals is called on the current value, so each getter must return non-null on clockData.
        if (lastClockData == null || !clockData.getMinuteFirst().equals(lastClockData.getMinuteFirst())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivMinuteFirstWidget);
        }
        // If a getter on the stored copy returns null, equals returns false, so the view is
        // notified. For example, if the stored copy matches the new data in getMinuteFirst but not
        // in getMinuteLast, the check above is skipped and only this one notifies.
        if (lastClockData == null || !clockData.getMinuteLast().equals(lastClockData.getMinuteLast())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivMinuteLastWidget);
        }
        if (lastClockData == null || !clockData.getDayOfWeek().equals(lastClockData.getDayOfWeek())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivDayOfWeekWidget);
        }
        if (lastClockData == null || !clockData.getHourFirst().equals(lastClockData.getHourFirst())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivHourFirstWidget);
        }
        if (lastClockData == null || !clockData.getHourLast().equals(lastClockData.getHourLast())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivHourLastWidget);
        }
        if (lastClockData == null || !clockData.getMonthLast().equals(lastClockData.getMonthLast())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivMonthLastWidget);
        }
        if (lastClockData == null || !clockData.getAmOrPm().equals(lastClockData.getAmOrPm())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivAmOrPmWidget);
        }
        if (lastClockData == null || !clockData.getDayFirst().equals(lastClockData.getDayFirst())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivDayFirstWidget);
        }
        if (lastClockData == null || !clockData.getDayLast().equals(lastClockData.getDayLast())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivDayLastWidget);
        }
        if (lastClockData == null || !clockData.getMonthFirst().equals(lastClockData.getMonthFirst())) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.ivMonthFirstWidget);
        }

        // NEW_TASK is required because the start comes from the widget host, not from an activity;
        // CLEAR_TASK opens MainActivity in a cleared task.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and the same intent, all widget ids share one PendingIntent, which
        // FLAG_UPDATE_CURRENT updates in place; FLAG_IMMUTABLE meets the mutability rule of newer
        // Android versions.
        rvItemClockWidget.setOnClickPendingIntent(R.id.rlItemClockWidget,
                PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // A full update: a host ignores a partial one until the widget has had a full one.
        appWidgetManager.updateAppWidget(appWidgetId, rvItemClockWidget);
        // Saved after the push, so an exception from updateAppWidget leaves no copy, and the next
        // call for this id notifies every view again.
        lastClockDataById.put(appWidgetId, clockData);
    }
}

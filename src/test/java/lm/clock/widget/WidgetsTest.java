/*
 * Places widgets of all six providers through Robolectric's AppWidgetManager shadow and checks the
 * clock each one draws, where its tap leads and the work it queues. WidgetHost records the
 * per-view change notices, so a test can tell which views an update reported. Each test gets a new
 * WorkManager bound to its own Application, so queued() counts only that test's work. Later tests
 * follow the worker to MyNotificationService and its redraw on a time tick. They also follow a
 * download from the widget download screen to the saved picture, the queued worker and the pinned
 * widget.
 */
package lm.clock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import enums.WidgetKey;
import helpers.WidgetUpdater;
import lm.clock.widget.activities.MainActivity;
import lm.clock.widget.utils.widget.ClockZ1AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ2AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ3AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ4AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ5AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ6AppWidgetProvider;
import lm.clock.widget.utils.widget.MyNotificationService;
import prefs.DownloadPrefs;

/**
 * The home-screen widgets: the six providers as the manifest declares them, the worker and the
 * foreground service that keeps them ticking, and the download that gives a layout its picture.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = WidgetsTest.WidgetHost.class)
public class WidgetsTest {
    /**
     * PROVIDERS and LAYOUTS are paired by index: provider i is placed with layout i.
     */
    private static final List<Class<? extends AppWidgetProvider>> PROVIDERS = List.of(
            ClockZ1AppWidgetProvider.class, ClockZ2AppWidgetProvider.class, ClockZ3AppWidgetProvider.class,
            ClockZ4AppWidgetProvider.class, ClockZ5AppWidgetProvider.class, ClockZ6AppWidgetProvider.class);
    private static final int[] LAYOUTS = {R.layout.clock_app_widget_1, R.layout.clock_app_widget_2,
            R.layout.clock_app_widget_3, R.layout.clock_app_widget_4, R.layout.clock_app_widget_5,
            R.layout.clock_app_widget_6};

    /**
     * Robolectric's AppWidgetManager drops partial updates, as a host does before a widget's first
     * full update; this one also keeps the views each widget was told had changed.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Each entry is a [widget id, view id] pair, in the order notices arrive.
         */
        final List<List<Integer>> notified = new ArrayList<>();

        /**
         * Keeps the notice instead of passing it on, so tests can check which views an update
         * reported.
         */
        @Implementation
        protected void notifyAppWidgetViewDataChanged(int appWidgetId, int viewId) {
            notified.add(List.of(appWidgetId, viewId));
        }
    }

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The shadow places widgets and returns the views drawn for them.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // WorkManager is a process singleton that outlives each test's Application: bind a new one
        // to this test's Application and database.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            // Clearing both static instances lets initialize below run again; otherwise it would
            // be refused because an instance already exists.
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    private List<WorkInfo> queued() throws Exception {
        // Counts work under the unique name the worker uses, in every state, cancelled included.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("123411").get();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The clock as the widget shows it, e.g. "09:05 16/12 WED PM". */
    private static String shownClock(View widget) {
        // Joins the digit, separator, day and AM/PM views in the same order as the format in
        // assertShowsNow.
        return text(widget, R.id.ivHourFirstWidget) + text(widget, R.id.ivHourLastWidget)
                + text(widget, R.id.ivIndexHourMinuteWidget) + text(widget, R.id.ivMinuteFirstWidget)
                + text(widget, R.id.ivMinuteLastWidget) + " " + text(widget, R.id.ivDayFirstWidget)
                + text(widget, R.id.ivDayLastWidget) + text(widget, R.id.ivIndexDayMonthWidget)
                + text(widget, R.id.ivMonthFirstWidget) + text(widget, R.id.ivMonthLastWidget) + " "
                + text(widget, R.id.ivDayOfWeekWidget) + " " + text(widget, R.id.ivAmOrPmWidget);
    }

    private static void assertShowsNow(View widget, Date before) {
        // "hh:mm dd/MM EEE a" in the default locale gives a string such as "09:05 16/12 WED PM"
        // once upper-cased.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm dd/MM EEE a", Locale.getDefault());
        String shown = shownClock(widget);
        // The minute may turn between the reading before and the check
        String expected = format.format(before).toUpperCase(Locale.getDefault());
        // Only if the earlier reading fails is the time read again, which covers a minute that
        // turned during the check.
        if (!shown.equals(expected)) {
            expected = format.format(new Date()).toUpperCase(Locale.getDefault());
        }
        assertEquals(expected, shown);
    }

    @Test
    public void placedWidgetOfEachLayoutShowsTheTimeOpensTheAppAndQueuesTheWorker() throws Exception {
        for (int i = 0; i < PROVIDERS.size(); i++) {
            Date before = new Date();
            // Placing sends ACTION_APPWIDGET_UPDATE (and ACTION_APPWIDGET_ENABLED for the first widget)
            int id = widgets.createWidget(PROVIDERS.get(i), LAYOUTS[i]);
            View widget = widgets.getViewFor(id);
            assertShowsNow(widget, before);

            // The tap must start MainActivity for every layout.
            widget.findViewById(R.id.rlItemClockWidget).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            // The provider's name is the failure message, so a failure shows which layout broke.
            assertEquals(PROVIDERS.get(i).getSimpleName(),
                    new ComponentName(app, MainActivity.class), started.getComponent());

            // Sent straight to this widget's provider, in addition to the broadcasts the placement
            // already sent.
            widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        }
        // Six updates, six ENABLED sent here and the one sent when the first widget was placed
        assertEquals(13, queued().size());

        // A cancelled (or failed) worker does not hold back the one queued after it
        WorkManager.getInstance(app).cancelUniqueWork("123411").getResult().get();
        // A provider built directly, not through the shadow, still queues the worker on ENABLED.
        new ClockZ1AppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertTrue(queued().stream().anyMatch(info -> info.getState() != WorkInfo.State.CANCELLED));
    }

    @Test
    public void everyWidgetOfALayoutIsToldWhichOfItsOwnViewsChanged() {
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int i = 0; i < PROVIDERS.size(); i++) {
                // Set before placing so the first drawing uses GMT hours.
                TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
                // Placed together, so one onUpdate draws both
                int[] ids = widgets.createWidgets(PROVIDERS.get(i), LAYOUTS[i], 2);
                ((WidgetHost) widgets).notified.clear();
                // Five hours on, the last digit of the hour always differs
                TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
                // One onUpdate with both ids has to notify each widget by its own id, not only the
                // first.
                widgets.getAppWidgetProviderFor(ids[0]).onUpdate(app, AppWidgetManager.getInstance(app), ids);
                for (int id : ids) {
                    assertTrue(PROVIDERS.get(i).getSimpleName(),
                            ((WidgetHost) widgets).notified.contains(List.of(id, R.id.ivHourLastWidget)));
                }
            }
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void workerStartsTheForegroundServiceWhichRedrawsTheWidgetsOnATimeTick() throws Exception {
        // Placing the widget starts the worker, and the worker starts the service; the wait below
        // gives that chain up to 5 seconds.
        int id = widgets.createWidget(ClockZ2AppWidgetProvider.class, R.layout.clock_app_widget_2);
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, MyNotificationService.class), serviceIntent.getComponent());

        // Built from the intent the worker sent, with flags 0 and start id 1, as the system would
        // start it.
        MyNotificationService service = Robolectric.buildService(MyNotificationService.class, serviceIntent)
                .create().startCommand(0, 1).get();
        ShadowService shadowService = shadowOf(service);
        // The service must have called startForeground with a notification and not stopped it.
        assertNotNull(shadowService.getLastForegroundNotification());
        assertFalse(shadowService.isForegroundStopped());

        ((TextView) widgets.getViewFor(id).findViewById(R.id.ivMinuteLastWidget)).setText("x");
        Date before = new Date();
        // Sent to the whole application, so the receiver the service registered is reached.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // A full update may give the widget new views
        TestSupport.waitFor(() -> !text(widgets.getViewFor(id), R.id.ivMinuteLastWidget).equals("x"));
        assertShowsNow(widgets.getViewFor(id), before);
    }

    @Test
    public void downloadSavesThePictureQueuesTheWorkerAndPinsTheChosenLayout() throws Exception {
        TestSupport.useRemoteConfig("");
        // Lets requestPinAppWidget succeed, so the pinned widget shows up in getAppWidgetIds.
        widgets.setRequestPinAppWidgetSupported(true);
        File source = new File("stubs/server/data/img/widget_1.png").getAbsoluteFile();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        // The keys the download screen reads: the layout of KEY_3 and the picture as a file URL.
        args.putInt("enum_widget_layout", WidgetKey.KEY_3.getLayout());
        args.putString("link_img", source.toURI().toString());
        Navigation.findNavController(activity, R.id.nav_main_fragment).navigate(R.id.widgetDownloadFragment, args);
        // The button exists only once the download screen's view is inflated.
        TestSupport.waitFor(() -> activity.findViewById(R.id.downloadButton) != null);

        activity.findViewById(R.id.downloadButton).performClick();
        // The completed flag in DownloadPrefs marks the end of the download.
        TestSupport.waitFor(() -> DownloadPrefs.getInstance(app).isDownloadCompleted());

        File saved = WidgetUpdater.getInstance().getWidgetFile(app, WidgetKey.KEY_3);
        // The saved file must match the source byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath())));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.downloadText)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.downloadProgress).getVisibility());
        assertEquals(app.getString(R.string.str_download_successful), ShadowToast.getTextOfLatestToast());
        // Exactly one queued worker: the download queues it once.
        assertEquals(1, queued().size());
        // The pinned widget
        assertEquals(1, AppWidgetManager.getInstance(app)
                .getAppWidgetIds(new ComponentName(app, ClockZ3AppWidgetProvider.class)).length);

        // A widget of layout 3 placed after the download draws the saved picture as its thumbnail.
        int id = widgets.createWidget(ClockZ3AppWidgetProvider.class, R.layout.clock_app_widget_3);
        ImageView thumb = widgets.getViewFor(id).findViewById(R.id.ivThumbWidget);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        // widget_1.png is 64 x 64
        assertEquals(64, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void mainActivityQueuesTheWorkerAfterACompletedDownloadWhileTheServiceIsNotRunning() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no completed download the activity queues nothing.
        assertEquals(0, queued().size());

        DownloadPrefs.getInstance(app).setDownloadCompleted();
        // After a completed download, an activity start without the service running queues the
        // worker.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, queued().size());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyNotificationService.class);
        // The shadow ActivityManager now reports MyNotificationService as running.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Still one: with the service running, the next start queues nothing more.
        assertEquals(1, queued().size());
    }
}

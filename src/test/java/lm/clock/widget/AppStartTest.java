/*
 * Checks the app's start. MyApplication must set up its app-open ad state and route undeliverable
 * RxJava errors to the log. The splash must wait exactly two seconds on a first launch, start
 * nothing once destroyed, and go through an app-open ad on later launches. An opened push
 * notification must open its link, reopen the splash, or do nothing. Time is advanced with the
 * main looper's idleFor. getNextStartedActivity consumes one started intent per call, so each
 * assertion sees only the activity started since the last one.
 */
package lm.clock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.onesignal.OneSignal;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.time.Duration;

import lm.clock.widget.activities.FirstScreenActivity;
import lm.clock.widget.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import prefs.LaunchPrefs;

/**
 * The Application's set-up, the splash screen's two launch paths and opened push notifications.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    /**
     * The shared Application of the test; state it keeps, such as adStatus and launch prefs,
     * persists across the steps of one test.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Test
    public void applicationSetsUpAdManagerAndRxErrorHandler() {
        // updateAdStatus uses the app-open ad manager without a null check.
        app.updateAdStatus();
        // NONE is the state the method reaches when no ad is pending.
        assertEquals(FirstScreenActivity.AdState.NONE, app.adStatus);

        ShadowLog.clear();
        // Reaches the error handler the Application installed; the test passes only if that
        // handler logs the message under the ClockWidget tag.
        RxJavaPlugins.onError(new IllegalStateException("undeliverable"));
        assertTrue(ShadowLog.getLogsForTag("ClockWidget").stream()
                .anyMatch(item -> item.msg.contains("undeliverable")));
    }

    @Test
    public void firstLaunchShowsSplashThenMainAfterTwoSeconds() {
        FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        ViewGroup splash = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The splash's second child is the text view holding the app name.
        assertEquals(activity.getString(R.string.app_mapp), ((TextView) splash.getChildAt(1)).getText().toString());

        // 1900 ms is just under the splash delay; the remaining 100 ms reaches the 2000 ms mark,
        // where MainActivity starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowApp.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStarted(MainActivity.class);
        assertTrue(activity.isFinishing());
        // A first launch that reaches MainActivity counts as launch 1.
        assertEquals(1, LaunchPrefs.getInstance(app).getLaunchCount());
    }

    @Test
    public void splashLeftBeforeItsTimeStartsNothing() {
        // Destroying the splash before its delay must cancel the pending start, so nothing starts
        // even after 3 s, well past the 2 s mark.
        Robolectric.buildActivity(FirstScreenActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void laterLaunchShowsAppOpenAdThenMain() throws Exception {
        // A launch count of 1 means this is not the first launch, which takes the ad path instead
        // of the plain delay.
        LaunchPrefs.getInstance(app).setLaunchCount(1);
        // Without this reset, activities left started by earlier tests keep the process lifecycle
        // started.
        startProcessLifecycleAfresh();

        FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        // onStart found no ad and started loading one.
        assertEquals(FirstScreenActivity.AdState.ADS_NOT_AVAILABLE, app.adStatus);
        assertNull(shadowApp.getNextStartedActivity());

        // Tick 1 s: the ad is available; tick 2 s: it is shown and dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(FirstScreenActivity.AdState.ADS_DISMISSED_STAR_N, app.adStatus);
        assertStarted(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedNotificationOpensLinkOrSplashOrNothing() throws Exception {
        // A notification with a launch URL opens it in a VIEW intent carrying that URL as data.
        OneSignal.openNotification(new OSNotificationOpenedResult(new OSNotification("https://example.com/clock", null)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.com/clock"), link.getData());

        // Extra data but no URL reopens the splash screen.
        OneSignal.openNotification(new OSNotificationOpenedResult(new OSNotification(null, new JSONObject("{\"k\": 1}"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(FirstScreenActivity.class);

        // Neither a URL nor data, or a null result, starts nothing; both are sent before one idle,
        // so neither may start anything.
        OneSignal.openNotification(new OSNotificationOpenedResult(new OSNotification(null, null)));
        OneSignal.openNotification(new OSNotificationOpenedResult(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowApp.getNextStartedActivity());
    }

    private void assertStarted(Class<?> activityClass) {
        Intent next = shadowApp.getNextStartedActivity();
        // Compares class names because the intent carries only the component name.
        assertEquals(activityClass.getName(), next.getComponent().getClassName());
    }

    /**
     * ProcessLifecycleOwner is one per process, so activities left started by earlier tests keep
     * it started; put it back to the state of a process with no activity yet started.
     */
    private static void startProcessLifecycleAfresh() throws Exception {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // These names must match the lifecycle library's private fields; if they change,
        // getDeclaredField throws NoSuchFieldException and the test fails before it runs.
        setField(owner, "mStartedCounter", 0);
        setField(owner, "mResumedCounter", 0);
        setField(owner, "mPauseSent", true);
        setField(owner, "mStopSent", true);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}

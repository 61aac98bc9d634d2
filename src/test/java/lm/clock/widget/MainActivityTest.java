/*
 * Starts MainActivity under Robolectric on a remote config written for each test, and checks what
 * the first screen does with it. It covers the banner placed in the ad container, the fetched
 * region reaching Prefs, and the one update or download dialog picked from the server version and
 * package. It also covers the toast after a failed fetch, the order of interstitial answers and
 * the home screen-view event. Each test writes the config through TestSupport before building the
 * activity, because the fetch made during start reads that file.
 */
package lm.clock.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import callbacks.ResultCallback;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import helpers.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lm.clock.widget.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's start: ads, consent, remote config and its version and package checks,
 * interstitial requests and screen-view logging.
 */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start and resume before returning the instance, so the config file must
     * already be in place.
     */
    private static MainActivity startMain(String remoteConfigMembers) throws Exception {
        TestSupport.useRemoteConfig(remoteConfigMembers);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startPlacesBannerAndTakesFetchedConfig() throws Exception {
        // nanoTime makes this region differ from any value Prefs kept from an earlier test, so the
        // wait below can only pass once this test's fetch has been cached.
        String region = "R" + System.nanoTime();
        // A later member replaces the earlier one of the same name.
        MainActivity activity = startMain("\"region\": \"" + region + "\"");
        // Passing this wait shows the fetch finished and Prefs took its values; waitFor throws
        // after 5 seconds otherwise.
        TestSupport.waitFor(() -> region.equals(Prefs.getInstance().getRegion()));

        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void newerServerVersionShowsUpdateDialogThatOpensStorePage() throws Exception {
        // Server version 40 with the app's own package is expected to pick the update dialog,
        // whose button leads to this package's store page.
        MainActivity activity = startMain("\"version_server_lm_clock_widget\": 40, \"package_lm_clock_widget\": \"lm.clock.widget\"");
        assertDialogButtonOpens(activity, R.string.str_update, "market://details?id=lm.clock.widget");
    }

    @Test
    public void otherPackageShowsDownloadDialogAndSameVersionNoUpdate() throws Exception {
        // A package other than the app's picks the download dialog for that package; version 39
        // must add no update dialog, which the helper's one-dialog count enforces.
        MainActivity activity = startMain("\"version_server_lm_clock_widget\": 39, \"package_lm_clock_widget\": \"other.clock.app\"");
        assertDialogButtonOpens(activity, R.string.str_download, "market://details?id=other.clock.app");
    }

    /**
     * Exactly one dialog appears (both checks run in the same call), its button opens the link
     * and the screen finishes.
     */
    private static void assertDialogButtonOpens(MainActivity activity, int buttonText, String link) {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Counting every shown dialog, not just the latest, is what catches a second dialog from
        // the other check.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(buttonText), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work may be posted to the main looper, so it is run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFetchShowsOpenAppAgainToast() throws Exception {
        try {
            TestSupport.useRemoteConfig("");
            // Points the config source at a file that is never created, so the fetch fails.
            System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, new File("missing_remote_config.json").getAbsolutePath());
            // Built directly, because startMain would write a valid config over the missing path.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.str_please_open_app_again), ShadowToast.getTextOfLatestToast());
        } finally {
            // The source is a JVM-wide system property, so a valid file is restored for the tests
            // that follow, whether or not the assertions passed.
            TestSupport.useRemoteConfig("");
        }
    }

    @Test
    public void interstitialSkipsFirstRequestThenShowsAndReloadsWhenEmpty() throws Exception {
        MainActivity activity = startMain("");
        ((MyApplication) RuntimeEnvironment.getApplication()).startCount = 0;
        List<String> reports = new ArrayList<>();
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean shown) {
                reports.add("shown " + shown);
            }

            @Override
            public void onError(String errorMessage) {
                reports.add(errorMessage);
            }
        };
        // With startCount at 0 the first request shows nothing and answers through onError with
        // "will show ads after."; the second shows an ad and reports "shown true".
        activity.showInterstitialAd(callback);
        activity.showInterstitialAd(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The shown ad was used up: the next request finds none and loads another.
        activity.showInterstitialAd(callback);
        // Per the expected list, the third request answers through onError with "empty".
        shadowOf(Looper.getMainLooper()).idle();
        activity.showInterstitialAd(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("will show ads after.", "shown true", "empty", "shown true"), reports);
    }

    @Test
    public void homeScreenViewIsLoggedUnderFragmentName() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Counted before the start, so events already logged do not matter; exactly one more is
        // required.
        long before = homeScreenViews(analytics);
        startMain("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, homeScreenViews(analytics));
    }

    private static long homeScreenViews(FirebaseAnalytics analytics) {
        // event.first is the event name and event.second its parameter bundle; only SCREEN_VIEW
        // events naming HomeFragment as the item are counted.
        return analytics.getLoggedEvents().stream()
                .filter(event -> FirebaseAnalytics.Event.SCREEN_VIEW.equals(event.first)
                        && "HomeFragment".equals(event.second.getString(FirebaseAnalytics.Param.ITEM_NAME)))
                .count();
    }
}

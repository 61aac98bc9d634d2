package lm.clock.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import handler.ErrorHandler;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Date;

import lm.clock.widget.activities.FirstScreenActivity;

import helpers.DebugLogger;

/**
 * This class extends {@link MultiDexApplication} and allows android to perform necessary task before other components are created.
 */
public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private AppOpenAdManager adManager;

    /**
     * Read by the ad callbacks at the moment they fire, not when they were created.
     */
    private Activity currentActivity;
    /**
     * Reset to NONE on every onStart and overwritten by each ad callback.
     */
    public FirstScreenActivity.AdState adStatus = FirstScreenActivity.AdState.NONE;
    public int startCount = 0;
    private AppOpenCallback appOpenCallback;
    private FirstScreenActivity.OnResultListener<FirstScreenActivity.AdState> activityResultListener;

    private void initOneSignal() {
        // Debug - Verbose debug logs
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);

        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");   // App ID

        // Bắt sự kiện khi người dùng MỞ thông báo khi app đang ở foreground/background/closed
        OneSignal.setNotificationOpenedHandler(openedResult -> handleOneSignalNotification(openedResult));

    }

    /**
     * If the launch URL is set, it is parsed as a URI and opened with ACTION_VIEW. Otherwise, if
     * there is additional data, the first screen is started. When both are null, nothing opens.
     */
    private void handleOneSignalNotification(OSNotificationOpenedResult openedResult) {
        if (openedResult != null && openedResult.getNotification() != null) {
            OSNotification notification = openedResult.getNotification();

            // Mở deep link
            String deepLinkUrl = notification.getLaunchURL();
            if (deepLinkUrl != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
                // NEW_TASK is required because startActivity is called on the Application, not on
                // an Activity. CLEAR_TASK replaces whatever task the app had open.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (notification.getAdditionalData() != null) {
                Intent intent = new Intent(getApplicationContext(), FirstScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered first so onActivityStarted sees every activity started after this point.
        registerActivityLifecycleCallbacks(this);

        FirebaseApp.initializeApp(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        MobileAds.initialize(this, MyApplication::onMobileAdsInitialized);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Must be set before any activity starts, because onActivityStarted and onStart use
        // adManager without a null check.
        adManager = new AppOpenAdManager();
        initOneSignal();

        RxJavaPlugins.setErrorHandler(new ErrorHandler());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    /**
     * Only ever moves adStatus to ADS_SHOWED_FULL_SCREEN. When no ad is available, the current
     * value stays.
     */
    public void updateAdStatus() {
        DebugLogger.getInstance().log("checkAdsFromActivity:" + adManager.isAdAvailable());

        if (adManager.isAdAvailable()) {
            adStatus = FirstScreenActivity.AdState.ADS_SHOWED_FULL_SCREEN;
        }
    }

    /**
     * Showing is tried only for FirstScreenActivity. If onStart has not yet created
     * appOpenCallback, showAdIfAvailable returns at once and nothing reaches callback.
     */
    public void attachActivity(Activity activity, FirstScreenActivity.OnResultListener<FirstScreenActivity.AdState> callback) {
        currentActivity = activity;
        activityResultListener = callback;

        if (activity instanceof FirstScreenActivity) {
            adManager.showAdIfAvailable(activity, appOpenCallback);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, started activities are not recorded. currentActivity keeps the
        // activity the ad was shown over, so the FirstScreenActivity checks in the callbacks still
        // pass.
        if (!adManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Callbacks for app open ad events.
     */
    public interface AppOpenCallback {
        void onAdNotAvailable();

        void onAdDismissed();

        void onAdShown();

        void onAdFailedToShow();
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private static class AppOpenAdManager {
        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired
         * ad.
         */
        private long loadTimeMillis = 0;
        /**
         * Keep track of the app open ad being loaded.
         */
        private boolean isLoading = false;
        /**
         * Keep track of the app open ad being showing.
         */
        private boolean isShowing = false;
        /**
         * Instance of AppOpenAd.
         */
        private AppOpenAd appOpenAd = null;

        /**
         * Default constructor.
         */
        public AppOpenAdManager() {
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // loadTimeMillis starts at 0, but appOpenAd stays null until a load succeeds, so the
            // zero is never tested alone.
            return appOpenAd != null && wasLoadedWithinFourHours();
        }

        /**
         * Request an ad.
         *
         * @param context Context.
         */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }
            // Cleared in both load callbacks. If neither fires, every later loadAd returns early.
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, context.getString(R.string.str_ads_open_app), request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            isLoading = false;
                            appOpenAd = ad;
                            loadTimeMillis = (new Date()).getTime();
                            DebugLogger.getInstance().log("onAdLoaded:");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoading = false;
                            DebugLogger.getInstance().log("onAdFailedToLoad:" + loadAdError.getMessage());
                        }
                    });
        }

        /**
         * Show the ad if one isn't already showing.
         *
         * @param activity The activity that shows the app open ad.
         */
        private void showAdIfAvailable(final Activity activity, final AppOpenCallback callback) {
            // A null callback or activity returns without reporting anything.
            if (callback == null || activity == null) return;

            // A call made while the ad is up reports onAdShown again instead of showing a second
            // ad.
            if (isShowing) {
                callback.onAdShown();
                DebugLogger.getInstance().log("The app open ad is already showing.");
                return;
            }

            // Loading is asynchronous, so this call never shows an ad; a later call can.
            if (!isAdAvailable()) {
                DebugLogger.getInstance().log("The app open ad is not ready yet.");
                // No ads
                callback.onAdNotAvailable();
                // Load ads
                loadAd(activity);
                return;
            }

            DebugLogger.getInstance().log("Will show ad.");
            // For any other activity the method ends here with no callback fired, even though an
            // ad is ready.
            if (activity instanceof FirstScreenActivity) {
                appOpenAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowing = false;

                                DebugLogger.getInstance().log("onAdDismissedFullScreenContent.");

                                // Show first screen
                                callback.onAdDismissed();

                                // Reload ads
                                loadAd(activity);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowing = false;

                                DebugLogger.getInstance().log("onAdFailedToShowFullScreenContent." + adError.getMessage());

                                // Show first screen
                                callback.onAdFailedToShow();

                                // Reload ads
                                loadAd(activity);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                DebugLogger.getInstance().log("onAdShowedFullScreenContent.");
                                callback.onAdShown();
                            }
                        });

                // Set before show() so a call arriving during the show takes the isShowing branch.
                // It is cleared only when the ad is dismissed or fails to show.
                isShowing = true;
                appOpenAd.show(activity);
            }
        }

        /**
         * Utility method to check if ad was loaded less than four hours ago.
         */
        private boolean wasLoadedWithinFourHours() {
            // Four hours is 4 × 3,600,000 = 14,400,000 ms. For an ad loaded at time T, this is
            // true until T+14,399,999 ms and false from T+14,400,000 ms. A clock set backwards
            // gives a negative difference, which counts as fresh.
            long dateDifference = (new Date()).getTime() - loadTimeMillis;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * 4));
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);

        DebugLogger.getInstance().log("onStart DefaultLifecycleObserver.super.onStart(owner)" + currentActivity);

        // Every onStart clears the previous result before a new show attempt.
        adStatus = FirstScreenActivity.AdState.NONE;
        // Created once and reused. Later attachActivity calls still take effect, since the
        // callback reads the listener and currentActivity at call time.
        if (appOpenCallback == null) {
            appOpenCallback = new AppOpenCallback() {
                /**
                 * Called when no ad is available.
                 */
                @Override
                public void onAdNotAvailable() {
                    DebugLogger.getInstance().log("onStart: onShowNextActivity");
                    adStatus = FirstScreenActivity.AdState.ADS_NOT_AVAILABLE;
                    // Results reach the listener only while currentActivity is a
                    // FirstScreenActivity.
                    if (activityResultListener != null && currentActivity instanceof FirstScreenActivity)
                        activityResultListener.onResult(adStatus);
                }

                /**
                 * Called when the user dismisses the ad.
                 */
                @Override
                public void onAdDismissed() {
                    adStatus = FirstScreenActivity.AdState.ADS_DISMISSED_STAR_N;
                    DebugLogger.getInstance().log("onStart: onAdsDismissedFullScreenByClicked");
                    if (activityResultListener != null && currentActivity instanceof FirstScreenActivity)
                        activityResultListener.onResult(adStatus);
                }

                @Override
                public void onAdShown() {
                    adStatus = FirstScreenActivity.AdState.ADS_SHOWED_FULL_SCREEN;
                    DebugLogger.getInstance().log("onStart: onAdsShowedFullScreen");
                    if (activityResultListener != null && currentActivity instanceof FirstScreenActivity)
                        activityResultListener.onResult(adStatus);
                }

                @Override
                public void onAdFailedToShow() {
                    // Unlike the other branches, this one writes no log line.
                    adStatus = FirstScreenActivity.AdState.ADS_FAILED_TO_SHOW_FULL;

                    if (activityResultListener != null && currentActivity instanceof FirstScreenActivity)
                        activityResultListener.onResult(adStatus);
                }
            };
        }
        // A start on any other activity leaves the ad unshown and adStatus at NONE.
        if (currentActivity instanceof FirstScreenActivity) {
            adManager.showAdIfAvailable(currentActivity, appOpenCallback);
        }
    }

    /**
     * Callback to be invoked if the Google Mobile Ads SDK is initialized successfully or fails to
     * initialize.
     *
     * @param initializationStatus the initialization status for all the adapters returned by the SDK
     */
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }


    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}

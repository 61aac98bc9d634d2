/*
 * The main screen. It hosts navigation, banner and interstitial ads, the consent form, a
 * remote-config version check and progress feedback for widget downloads. onCreate measures the
 * window into ScreenInfo and inflates the binding. initialize then requests consent, sets config
 * defaults, loads both ads, registers the download receiver and ensures the foreground worker, and
 * startRemoteConfig fetches config that may raise an update or download dialog. A finished
 * download broadcast enqueues the worker, records completion and asks the launcher to pin the
 * chosen widget. Fragments call the public methods for ads, dialogs, toasts and analytics, and
 * results return through adCallback and dialogCallback, which keep only the latest caller.
 */
package lm.clock.widget.activities;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import callbacks.ResultCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import items.HistoryItem;

import databinding.ActivityMainBinding;

import enums.DialogResult;
import enums.WidgetKey;

import executors.AppExecutors;

import helpers.DebugLogger;
import helpers.Prefs;
import helpers.ResourceCleaner;
import helpers.StoreLauncher;
import helpers.WidgetStore;

import java.util.HashMap;
import java.util.Map;

import lm.clock.widget.MyApplication;
import lm.clock.widget.R;
import lm.clock.widget.utils.widget.ClockZ1AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ2AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ3AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ4AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ5AppWidgetProvider;
import lm.clock.widget.utils.widget.ClockZ6AppWidgetProvider;
import lm.clock.widget.utils.widget.ForegroundServiceWorker;
import lm.clock.widget.utils.widget.MyNotificationService;

import androidx.navigation.Navigation;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import prefs.DownloadPrefs;

import com.google.android.gms.tasks.Task;

import screen.ScreenInfo;

import viewmodel.MainViewModel;

public class MainActivity extends AppCompatActivity {
    /**
     * Filled in onCreate before super.onCreate; getAdSize and getTopInset read it and fall back to
     * display metrics or 0 when it is null.
     */
    ScreenInfo screenInfo;
    private ActivityMainBinding binding;
    // banner ads
    private AdView bannerAd;
    /**
     * Set when a load succeeds and cleared after dismissal, failure to show or release, so a
     * non-null value is a loaded ad not yet shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * Assigned in requestConsentInfoUpdate; onConsentInfoUpdated and loadConsentForm read it, so
     * they depend on that request having run first.
     */
    private ConsentInformation consentInfo;
    private final AppExecutors appExecutors = new AppExecutors();
    /**
     * Holds the callback from the latest showInterstitialAd; each later call replaces it, and load
     * and show outcomes go to whichever one is current.
     */
    private ResultCallback<Boolean> adCallback;
    /**
     * Holds the callback from the latest showChoiceDialog; button clicks report to whichever one
     * is current.
     */
    private ResultCallback<DialogResult> dialogCallback;

    // download state broadcasts
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no intent or an empty action are ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null || action.isEmpty()) {
                return;
            }
            switch (action) {
                case "lm.clock.widgetWidget_DMImg_FileDir_Utils": {
                    // The completion broadcast carries the finished file path; a missing or empty
                    // path is ignored and the progress stays as it was.
                    String pathDownload = intent.getStringExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED");
                    if (pathDownload == null || pathDownload.isEmpty()) {
                        return;
                    }
                    // The selected key decides which widget provider is pinned; with no key the
                    // progress is hidden and nothing else happens.
                    WidgetKey widgetKey = Prefs.getInstance().getSelectedWidgetKey();
                    setProgressVisible(false);
                    if (widgetKey != null) {
                        // start the foreground service worker
                        final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ForegroundServiceWorker.class)
                                .build();
                        // Uses the same name "123411" and APPEND_OR_REPLACE mode as ensureForegroundService,
                        // so both paths go through one work name.
                        WorkManager.getInstance(context)
                                .beginUniqueWork(String.valueOf(123411), ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
                                .enqueue();
                        // notify
                        showToast(getString(R.string.str_download_successful));
                        // save download completed
                        DownloadPrefs.getInstance(context).setDownloadCompleted();
                        // request pin to home
                        requestPinWidget(widgetKey);
                    }
                }
                break;
                case "lm.clock.widgetcl1": {
                    // Download start: shows the generic downloading text with the progress
                    // indicator.
                    if (!isDestroyed()) {
                        // Update the downloading value in the UI
                        setDownloadText(getString(R.string.str_downloading));
                        setProgressVisible(true);
                    }
                }
                break;
                case "lm.clock.widgetcl2": {
                    if (!isDestroyed()) {
                        // The progress string from extra "dm_2" is shown as sent.
                        final String progress = intent.getStringExtra("dm_2");
                        // Update the progress value in the UI
                        setDownloadText(progress);
                        setProgressVisible(true);
                    }
                }
                break;
                default:
                    break;
            }

        }
    };

    /**
     * The defaults 39 and this app's own package are the values checkVersion compares against, so
     * with defaults alone neither the update nor the download dialog appears.
     */
    private void configureRemoteConfig() {
        // Get Remote Config singleton instance.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Default settings, so no custom fetch interval or timeout is set.
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Set default values.
        final Map<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put("version_server_lm_clock_widget", 39);
        remoteConfigDefaults.put("package_lm_clock_widget", "lm.clock.widget");
        remoteConfig.setDefaultsAsync(remoteConfigDefaults);
        // This fetch has no listener; fetchRemoteConfig fetches again and reacts to the result.
        remoteConfig.fetchAndActivate();
    }

    // set up ads
    private void loadInterstitial() {
        if (isFinishing()) {
            return;
        }
        InterstitialAd.load(
                this,
                getString(R.string.str_ads_interstitial),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // A failed load leaves no ad, so the next showInterstitialAd reports
                        // "empty" and loads again.
                        interstitialAd = null;
                        notifyAdLoadFailed(adError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Attached on load so that a dismissed or failed ad clears the field and
                        // reports to the current adCallback.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Dismissal counts as success: the caller gets TRUE
                                        // through onResult.
                                        interstitialAd = null;
                                        notifyAdShown();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                        notifyAdLoadFailed(adError.getMessage());
                                    }
                                });
                    }
                });
    }

    private void onRemoteConfigFetched(Task<Boolean> task) {
        // On success the fetched values are cached and compared; on failure handleFetchResult may
        // show a toast.
        if (task.isSuccessful()) {
            Prefs.getInstance().cacheRemoteConfig();
            checkVersion();
        } else {
            handleFetchResult(task);
        }
    }

    /**
     * The form error is not inspected; the form is loaded again, and loadConsentForm shows it only
     * while consent is still REQUIRED, so the cycle ends once consent is given.
     */
    private void reloadConsent(FormError formError) {
        loadConsentInfo();
    }

    private void loadConsentForm(ConsentForm consentForm) {
        // A loaded form is shown only when consent is required, not when it is already obtained or
        // not needed.
        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(MainActivity.this, formError -> reloadConsent(formError));
        }
    }

    private static void logConsentLoadError(FormError formError) {
        DebugLogger.getInstance().debug("formError" + formError.getMessage());
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        // Clicks that arrive while the activity is finishing are dropped without reaching the
        // callback.
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        notifyDialogResult(DialogResult.KEY_POSITIVE_BUTTON);
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        notifyDialogResult(DialogResult.KEY_NEGATIVE_BUTTON);
    }

    /**
     * Opens this app's store page and finishes the activity, so the non-cancelable update dialog
     * has no path back into the app.
     */
    private void onUpdateClick(DialogInterface dialog, int which) {
        if (isFinishing()) {
            return;
        }

        StoreLauncher.getInstance().openAppPage(MainActivity.this);
        dialog.dismiss();
        finish();
    }

    /**
     * url is the package name from remote config; WidgetStore turns it into a store link before
     * opening it.
     */
    private void onDownloadClick(String url, DialogInterface dialog, int which) {
        if (isFinishing()) {
            return;
        }

        StoreLauncher.getInstance().openLink(MainActivity.this, WidgetStore.getInstance().getStoreLink(url));
        dialog.dismiss();
        finish();
    }

    /**
     * Touches the UI directly, so it must run on the main thread; showToast schedules it there.
     */
    private void showToastOnUi(final String message) {
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    private static void logConsentUpdateError(FormError formError) {
        DebugLogger.getInstance().debug("formError" + formError.getMessage());
    }

    /**
     * Reloads consent only when a consent form is available; otherwise this only logs.
     */
    private void onConsentInfoUpdated() {
        DebugLogger.getInstance().debug("onConsentInfoUpdateSuccess");
        if (consentInfo.isConsentFormAvailable()) {
            loadConsentInfo();
        }
    }

    /**
     * Posted from initialize, so it runs after onCreate returns; any earlier banner in the
     * container is removed before the new one is added.
     */
    private void loadBanner() {
        if (isFinishing()) {
            return;
        }
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.str_ads_banner));
        ActivityMainBinding adBinding = binding;
        if (adBinding == null) {
            return;
        }
        adBinding.adContainer.removeAllViews();
        // add view
        adBinding.adContainer.addView(bannerAd);
        // The width comes from the screen measurements, not from the container.
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        // load ad
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    private void notifyDialogResult(DialogResult dialogResult) {
        // Results go only to the callback from the latest showChoiceDialog; null results are
        // dropped.
        if (dialogResult == null) {
            return;
        }
        if (dialogCallback != null) {
            dialogCallback.onResult(dialogResult);
        }
    }

    /**
     * The callback is stored before validation, so a missing title or negative text still reaches
     * it, as KEY_CANCEL, without a dialog.
     */
    private void showChoiceDialog(String title, String message, String textNegative, String textPositive, ResultCallback<DialogResult> resultCallback) {
        if (isFinishing()) {
            return;
        }
        if (resultCallback == null) {
            return;
        }
        dialogCallback = resultCallback;
        if (!WidgetStore.getInstance().isNotEmpty(title) || !WidgetStore.getInstance().isNotEmpty(textNegative)) {
            notifyDialogResult(DialogResult.KEY_CANCEL);
            return;
        }

        // must call from the main thread
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // Cancelable: Back or an outside tap closes the dialog with no result sent to the
        // callback.
        builder.setCancelable(true);
        builder.setPositiveButton(
                textNegative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onPositiveClick(dialog, id);
                    }
                });
        builder.setNegativeButton(
                textPositive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onNegativeClick(dialog, id);
                    }
                });

        builder.show();
    }

    private void showUpdateDialog() {
        if (isFinishing()) {
            return;
        }
        // must call from the main thread
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.str_version_update));
        // Not cancelable, so only the update button closes it, and that also finishes the
        // activity.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.str_this_app_new_version_vv));
        builder.setPositiveButton(
                getString(R.string.str_update),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onUpdateClick(dialog, id);
                    }
                });

        builder.show();
    }

    /**
     * Shown when remote config names a different package; the only button leads to that package's
     * store link and closes this activity.
     */
    private void showDownloadDialog(String packageName) {
        if (isFinishing()) {
            return;
        }
        // must call from the main thread
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.str_this_app_is_closed));
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.str_download),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onDownloadClick(packageName, dialog, id);
                    }
                });

        builder.show();
    }

    private void requestConsentInfoUpdate() {
        if (isFinishing()) {
            return;
        }
        // check consent info
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // The consent object is kept in a field for the success callback and loadConsentForm.
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                () -> onConsentInfoUpdated(),
                formError -> logConsentUpdateError(formError));

    }

    /**
     * Pinning needs API 26 or later and a launcher that supports it; otherwise the request is
     * dropped silently.
     */
    private void requestPinWidget(WidgetKey widgetKey) {
        if (!isDestroyed()) {
            if (widgetKey == null) {
                return;
            }
            // request add widget
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);
                // Check if the launcher supports pinning widgets.
                if (appWidgetManager.isRequestPinAppWidgetSupported()) {

                    ComponentName myProvider = null;

                    // KEY_1 to KEY_6 map to their providers; any other key falls back to the Z2
                    // provider.
                    if (widgetKey == WidgetKey.KEY_1) {
                        myProvider = new ComponentName(MainActivity.this, ClockZ1AppWidgetProvider.class);
                    } else if (widgetKey == WidgetKey.KEY_2) {
                        myProvider = new ComponentName(MainActivity.this, ClockZ2AppWidgetProvider.class);
                    } else if (widgetKey == WidgetKey.KEY_3) {
                        myProvider = new ComponentName(MainActivity.this, ClockZ3AppWidgetProvider.class);
                    } else if (widgetKey == WidgetKey.KEY_4) {
                        myProvider = new ComponentName(MainActivity.this, ClockZ4AppWidgetProvider.class);
                    } else if (widgetKey == WidgetKey.KEY_5) {
                        myProvider = new ComponentName(MainActivity.this, ClockZ5AppWidgetProvider.class);
                    } else if (widgetKey == WidgetKey.KEY_6) {
                        myProvider = new ComponentName(MainActivity.this, ClockZ6AppWidgetProvider.class);
                    } else {
                        myProvider = new ComponentName(MainActivity.this, ClockZ2AppWidgetProvider.class);
                    }

                    // No configuration extras and no success callback are passed, so the result of
                    // the pin request is not observed.
                    appWidgetManager.requestPinAppWidget(myProvider, null, null);
                }
            }
        }
    }

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Completion, whether success or failure, is handled in onRemoteConfigFetched.
        remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(task -> onRemoteConfigFetched(task));
    }

    private void checkVersion() {
        // For example, a server value of 40 gives 40 > 39 and shows the update dialog, while 39 or
        // the default shows nothing; the cast keeps only the low 32 bits of the long.
        long versionServerNow = FirebaseRemoteConfig.getInstance().getLong("version_server_lm_clock_widget");
        int versionServerLmClockWidgetLock = (int) versionServerNow;
        if (versionServerLmClockWidgetLock > 39) {
            showUpdateDialog();
        }

        // package name
        final String packageNameLockR = FirebaseRemoteConfig.getInstance().getString("package_lm_clock_widget");
        // Any non-empty package other than this app's own raises the download dialog, which can
        // appear alongside the update dialog from the same fetch.
        if (WidgetStore.getInstance().isNotEmpty(packageNameLockR) &&
                !packageNameLockR.equals("lm.clock.widget")) {

            showDownloadDialog(packageNameLockR);
        }
    }

    /**
     * The worker is enqueued only when a download has completed and MyNotificationService is not
     * running.
     */
    private void ensureForegroundService() {
        boolean isServiceRunning = Prefs.getInstance().isServiceRunning(getApplicationContext(), MyNotificationService.class);
        // download completed
        boolean isDownloaded = DownloadPrefs.getInstance(getApplicationContext()).isDownloadCompleted();

        if (!isServiceRunning && isDownloaded) {
            final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ForegroundServiceWorker.class)
                    .build();
            // APPEND_OR_REPLACE queues this request after unfinished work of the same name instead
            // of running it alongside.
            WorkManager.getInstance(getApplicationContext())
                    .beginUniqueWork(String.valueOf(123411), ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
                    .enqueue();
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        float widthPixels = screenInfo == null ? getResources().getDisplayMetrics().widthPixels :
                screenInfo.getWidth();
        float density = screenInfo == null ? getResources().getDisplayMetrics().density :
                screenInfo.getDensity();
        // Converts pixels to dp for the adaptive banner, e.g. 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public int getTopInset() {
        if (screenInfo == null) {
            return 0;
        }
        // Negative insets are clamped to 0, so callers can use the value directly as padding.
        return Math.max(screenInfo.getTopInset(), 0);
    }

    /**
     * Only logs, and only when the throwable carries a non-empty message.
     */
    public void onCallFailure(Throwable t) {
        if (isFinishing()) {
            return;
        }
        if (t != null && WidgetStore.getInstance().isNotEmpty(t.getMessage())) {
            DebugLogger.getInstance().error("Call failed:" + t.getMessage());
        }
    }

    public void onFetchFailed(Exception exception) {
        if (isFinishing()) {
            return;
        }
        // The toast and log appear only when the exception has a message; an empty message is
        // ignored silently.
        if (exception != null && WidgetStore.getInstance().isNotEmpty(exception.getMessage())) {
            showToast(getString(R.string.str_please_open_app_again));
            DebugLogger.getInstance().error("Fetch failed:" + exception.getMessage());
        }
    }

    public void handleFetchResult(Task<Boolean> task) {
        if (isFinishing()) {
            return;
        }
        if (task == null) {
            return;
        }
        // A failed task without an exception does nothing.
        if (task.getException() != null) {
            onFetchFailed(task.getException());
        }
    }

    void initialize() {
        // Consent and config defaults are requested first; the config defaults are set before
        // startRemoteConfig runs its fetch.
        requestConsentInfoUpdate();
        configureRemoteConfig();
        ActivityMainBinding adBinding = binding;
        // With no binding, the method returns before the ads, receiver and worker are set up.
        if (adBinding == null) {
            return;
        }
        // ads
        adBinding.adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
        loadInterstitial();

        // listen for widget download updates
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("lm.clock.widgetcl2");
        intentFilter.addAction("lm.clock.widgetWidget_DMImg_FileDir_Utils");
        intentFilter.addAction("lm.clock.widgetcl1");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, intentFilter);
        }
        // start worker
        ensureForegroundService();
    }

    public void updateViewModel(HistoryItem dataModel) {
        if (dataModel == null) {
            return;
        }
        // The provider is scoped to this activity, so each call updates the same MainViewModel
        // instance.
        final ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        MainViewModel mainViewModel = viewModelProvider.get(MainViewModel.class);
        mainViewModel.setData(dataModel);
    }

    protected void startRemoteConfig() {
        fetchRemoteConfig();
    }

    public void loadConsentInfo() {
        UserMessagingPlatform.loadConsentForm(
                this,
                consentForm -> loadConsentForm(consentForm),
                formError -> logConsentLoadError(formError));
    }

    void logItemView(String itemName) {
        // The same name fills five parameters, and the bundle is logged as three separate events.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT, itemName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemName);
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemName);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public void logItemSelected(String itemName) {
        if (isFinishing()) {
            return;
        }
        logItemView(itemName);
    }

    void notifyAdLoadFailed(String error) {
        if (adCallback != null) {
            adCallback.onError(error);
        }
    }

    void notifyAdShown() {
        if (adCallback != null) {
            adCallback.onResult(Boolean.TRUE);
        }
    }

    /**
     * Updates are skipped once the binding is gone or the activity is destroyed, since broadcasts
     * can still arrive late.
     */
    public void setDownloadText(String downloadPercent) {
        if (binding == null || isDestroyed()) {
            return;
        }
        binding.downloadLayout.downloadText.setText(String.format("%s", downloadPercent));

    }

    public void setProgressVisible(boolean visible) {
        if (binding == null || isDestroyed()) {
            return;
        }
        // INVISIBLE hides the indicator but keeps its layout space.
        binding.downloadLayout.downloadProgress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showInterstitialAd(ResultCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        this.adCallback = callback;
        final String message;
        if (interstitialAd != null) {
            MyApplication application = (MyApplication) getApplication();
            // Guards the shared counter against a negative value before incrementing it.
            if (application.startCount < 0) {
                application.startCount = 0;
            }
            // the first request is skipped
            if (++application.startCount > 1) {
                // The outcome arrives later through the full-screen callback set in
                // loadInterstitial, not here.
                interstitialAd.show(MainActivity.this);
                return;
            }
            message = "will show ads after.";
        } else {
            message = "empty";
            // No ad is loaded, so the caller gets "empty" through onError and a load starts for
            // the next call.
            loadInterstitial();
        }
        notifyAdLoadFailed(message);
    }

    /**
     * Passes "No" as the negative text and "Yes" as the positive text to showChoiceDialog.
     */
    public void showFeedbackDialog(ResultCallback<DialogResult> resultCallback) {
        if (isFinishing()) {
            return;
        }
        if (resultCallback == null) {
            return;
        }
        showChoiceDialog(
                getString(R.string.str_feedback),
                getString(R.string.str_we_love_vvv),
                getString(R.string.str_no),
                getString(R.string.str_yes),
                resultCallback);
    }

    public void showRateDialog(ResultCallback<DialogResult> resultCallback) {
        if (isFinishing()) {
            return;
        }
        if (resultCallback == null) {
            return;
        }
        showChoiceDialog(
                getString(R.string.str_rate_us),
                getString(R.string.str_rate_us_if_vvv),
                getString(R.string.str_no),
                getString(R.string.str_yes),
                resultCallback);
    }

    public void showToast(final String message) {
        if (isFinishing()) {
            return;
        }
        // Empty messages are dropped; the rest are posted to the main thread so this can be called
        // from any thread.
        if (!WidgetStore.getInstance().isNotEmpty(message)) {
            return;
        }
        // show on the main thread
        appExecutors.mainThread().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        showToastOnUi(message);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        screenInfo = new ScreenInfo();
        // set up screen info for the first time
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenInfo.setDensity(displayMetrics.density);
        // From API 30 the current window bounds and the system-bar insets, ignoring visibility,
        // give width, height and top inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            final Rect bounds = windowMetrics.getBounds();

            final Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            screenInfo.setWidth(bounds.width());
            screenInfo.setHeight(bounds.height());
            screenInfo.setTopInset(insets.top);
        } else {
            int height = displayMetrics.heightPixels;

            // use the real screen height when it is larger
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            if (displayMetrics.heightPixels > height) {
                height = displayMetrics.heightPixels;
            }
            screenInfo.setHeight(height);

            // Lookup top inset from resources
            int screenTopInsetDimensionId =
                    getResources()
                            .getIdentifier("status_bar_height", "dimen", "android");
            if (screenTopInsetDimensionId > 0) {
                int screenTopInset = getResources().getDimensionPixelSize(screenTopInsetDimensionId);
                screenInfo.setTopInset(screenTopInset);
            }
            screenInfo.setWidth(displayMetrics.widthPixels);
        }
        DebugLogger.getInstance().debug("size:" + screenInfo.getWidth() + "_" + screenInfo.getHeight());
        // theme must be set before super.onCreate
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        // set view
        setContentView(binding.getRoot());
        // initialize runs before startRemoteConfig, so the defaults are already set when the fetch
        // result is compared.
        initialize();
        startRemoteConfig();

    }

    @Override
    protected void onDestroy() {
        DebugLogger.getInstance().debug("Destroy Activity: " + getClass().getSimpleName());
        // Runs before super.onDestroy so that the receiver and ads are released while the activity
        // is still valid.
        releaseResources();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            // The banner pauses and resumes with the activity, and may be null if loadBanner has
            // not run yet.
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is delegated to the nav host's controller.
        return Navigation.findNavController(this, R.id.nav_main_fragment).navigateUp();
    }

    protected void releaseResources() {
        if (downloadReceiver != null) {
            try {
                // Throws IllegalArgumentException if the receiver was never registered, for
                // example when initialize returned early; the field is cleared only after a
                // successful unregister.
                unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
        }
        if (bannerAd != null) {
            // The banner is destroyed, and the interstitial reference is dropped so that no
            // callback holds an ad for a dead activity.
            bannerAd.destroy();
        }
        ResourceCleaner.getInstance().release();
        interstitialAd = null;
    }
}

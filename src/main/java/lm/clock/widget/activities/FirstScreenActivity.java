/*
 * A splash screen that decides how long to wait before opening MainActivity. On a first launch it
 * waits two seconds and moves on. On later launches it polls the application's ad status once a
 * second for up to 30 seconds, and once a full-screen ad is reported it hands this activity to the
 * application to show it. A dismissed or failed ad, reported through the shared callback or when
 * the timer ends, opens the main screen. The one timer field is cancelled from several places so
 * that a finished wait fires nothing more.
 */
package lm.clock.widget.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import helpers.DebugLogger;
import lm.clock.widget.MyApplication;
import lm.clock.widget.R;
import prefs.LaunchPrefs;

public class FirstScreenActivity extends AppCompatActivity {
    private CountDownTimer timer;
    /**
     * Passed to MyApplication.attachActivity and also called directly from onFinish, so every ad
     * state, whether the application reports it or this class forces it, goes through
     * onAdStateChanged.
     */
    final private OnResultListener<AdState> adStateCallback = state -> onAdStateChanged(state);

    private void onAdStateChanged(AdState result) {
        // Only these two states end the splash; NONE, ADS_SHOWED_FULL_SCREEN and ADS_NOT_AVAILABLE
        // leave it waiting.
        if (result == AdState.ADS_FAILED_TO_SHOW_FULL ||
                result == AdState.ADS_DISMISSED_STAR_N) {
            startMainActivity();
            // Cancelling stops further ticks, so onFinish cannot later act on a splash that has
            // already opened the main screen.
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    private void showAd() {
        final Application application = getApplication();
        // Without MyApplication there is nothing to attach the ad to, so the splash moves on at
        // once.
        if (!(application instanceof MyApplication)) {
            startMainActivity();
            return;
        }
        ((MyApplication) application).attachActivity(FirstScreenActivity.this, adStateCallback);
    }

    public void startMainActivity() {
        DebugLogger.getInstance().debug("startMainActivity");
        Intent intent = new Intent(FirstScreenActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // set view
        setContentView(R.layout.activity_splash);
        // The count is written as 1 at the end of this method, so only the very first run takes
        // the short path in the else branch.
        if (LaunchPrefs.getInstance(this).getLaunchCount() > 0) {
            final Application application = getApplication();
            if (!(application instanceof MyApplication)) {
                DebugLogger.getInstance().debug("Failed to cast application to MyApplication.");
                startMainActivity();
                return;
            }

            // wait up to 30 seconds for the full-screen ad
            timer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // A 30000 ms timer with 1000 ms ticks polls roughly thirty times before
                    // onFinish.
                    DebugLogger.getInstance().debug("Time:" + millisUntilFinished);

                    MyApplication myApplication = (MyApplication) application;
                    // Once the application reports a full-screen ad, polling stops and the
                    // activity is attached; otherwise the application is asked to refresh its
                    // status for the next tick.
                    if (myApplication.adStatus == AdState.ADS_SHOWED_FULL_SCREEN) {
                        DebugLogger.getInstance().debug("STOP");
                        if (timer != null) {
                            timer.cancel();
                        }
                        showAd();
                    } else {
                        myApplication.updateAdStatus();
                    }

                }

                @Override
                public void onFinish() {
                    DebugLogger.getInstance().debug("onFinish");
                    final Application application = getApplication();
                    if (!(application instanceof MyApplication)) {
                        startMainActivity();
                        return;
                    }
                    MyApplication myApplication = (MyApplication) application;
                    // The current status goes through the callback first, so a dismissed or failed
                    // ad ends the splash here.
                    adStateCallback.onResult(myApplication.adStatus);

                    // no ad available: treat it as a failed ad
                    if(myApplication.adStatus == AdState.ADS_NOT_AVAILABLE){
                        // An unavailable ad is reported again as failed, which makes
                        // onAdStateChanged open the main screen.
                        adStateCallback.onResult(AdState.ADS_FAILED_TO_SHOW_FULL);
                    }
                    showAd();
                }
            };
        } else {
            // First launch: no ad wait, only a fixed two-second delay, so onTick does nothing.
            timer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    startMainActivity();
                }
            };
        }

        // start
        timer.start();
        // Written after the timer starts, so later launches read a count above zero.
        LaunchPrefs.getInstance(this).setLaunchCount(1);

    }

    @Override
    protected void onDestroy() {
        // A splash left or recreated before its time starts nothing later.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Single-method callback through which ad states reach this activity.
     */
    public interface OnResultListener<T> {
        void onResult(T result);
    }

    /**
     * Values of the application's adStatus; only ADS_DISMISSED_STAR_N and ADS_FAILED_TO_SHOW_FULL
     * move the splash on.
     */
    public enum AdState {
        NONE,
        ADS_SHOWED_FULL_SCREEN,
        ADS_DISMISSED_STAR_N,
        ADS_FAILED_TO_SHOW_FULL,
        ADS_NOT_AVAILABLE;
    }

}

/*
 * Tracks whether the app is in the foreground by counting resumed activities across the
 * application, and flags a hot start when the user returns after long enough away. A pause that
 * drops the count to zero records the time and schedules a check 2 s later. Only if the count is
 * still zero then does the app count as backgrounded. The next resume compares the elapsed time
 * against a 30 s threshold. All state lives in the single INSTANCE, and register must run before
 * any of it changes.
 */
package app.ads2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.analytics.EventTracker;
import app.gesture.BaseActivity;
import app.starter.VipManager;
import com.nordavik.app.CameraApp;

import java.lang.ref.WeakReference;

public class AppForegroundTracker {

    /**
     * Resumes minus pauses; above zero means some activity is in the resumed state.
     */
    private volatile int activeCount = 0;
    private boolean isInBackground = false;

    private boolean isHotStart = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    private static final long DELAY_MILLIS = 2000;
    private long lastPauseTime = 0;
    private static final long HOT_THRESHOLD = 30 * 1000;
    private long lastActiveTime = 0;
    /**
     * Weak so the tracker does not keep the last resumed activity alive.
     */
    private WeakReference<Activity> activityRef;
    private boolean registered;

    public static AppForegroundTracker INSTANCE = new AppForegroundTracker();

    public boolean isForeground() {
        return activeCount > 0;
    }

    private boolean isFullScreenActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity instanceof BaseActivity) {
            return true;
        }
        return false;
    }

    private Runnable delayedCheck = new Runnable() {
        @Override
        public void run() {
            // A resume within the 2 s delay raises the count again, so a quick activity switch
            // never marks the app backgrounded.
            if (activeCount == 0) {
                isInBackground = true;
                isHotStart = false;
                if (CameraApp.getInstance() != null) {
                    VipManager.getInstance().isNotVip();
                }
            }
        }
    };

    /**
     * True once register has hooked the tracker into the application's activity lifecycle.
     */
    public boolean isReady() {
        return registered;
    }

    public void register(Application application) {
        // Call once: each call adds another callback set, and every resume and pause would then be
        // counted again.
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                new StringBuilder().append("onActivityCreated:").append(activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                new StringBuilder().append("onActivityStarted:").append(activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                long currentTime = SystemClock.elapsedRealtime();
                new StringBuilder().append("onActivityResumed:").append(activity.getLocalClassName())
                        .append(" currentTime:").append(currentTime);
                activityRef = new WeakReference<>(activity);
                activeCount++;
                // Measured from the pause that emptied the count, so the 2 s delay is included.
                // Example: a pause at 100000 ms and a resume at 135000 ms give 35000, which is at
                // least 30000. A BaseActivity resumed then, while isNotVip holds, marks a hot
                // start.
                if (isInBackground) {
                    isInBackground = false;
                    long inBackgroundTime = currentTime - lastPauseTime;
                    if (inBackgroundTime >= HOT_THRESHOLD) {
                        if (isFullScreenActivity(activity)) {
                            if (VipManager.getInstance().isNotVip()) {
                                isHotStart = true;
                                EventTracker.logHotStart("hotStart");
                            }
                        }
                        lastActiveTime = 0;
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                new StringBuilder().append("onActivityPaused:").append(activity.getLocalClassName());
                activeCount--;
                if (activeCount == 0) {
                    lastPauseTime = SystemClock.elapsedRealtime();
                    // 启动延迟检测
                    handler.removeCallbacks(delayedCheck);
                    handler.postDelayed(delayedCheck, DELAY_MILLIS);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                new StringBuilder().append("onActivityStopped:").append(activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                new StringBuilder().append("onActivitySaveInstanceState:").append(activity.getLocalClassName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                new StringBuilder().append("onActivityDestroyed:").append(activity.getLocalClassName());
            }
        });
    }
}

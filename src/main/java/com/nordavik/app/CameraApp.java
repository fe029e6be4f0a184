/*
 * Sets up the application process: on creation it initializes config, downloads, ads, attribution
 * and foreground tracking on the main thread, then starts a worker thread for crash handling, the
 * event-config fetch, build-config reporting, version bookkeeping and finally an upgrade check.
 * The fields inBackground and backgroundSince are shared by the activity-start callback and the
 * close-system-dialogs receiver, which both go through setInBackground. The build-config report
 * reposts itself on a main-looper handler. Its last run time is kept in AppConfig, so a new
 * process waits out the rest of the interval.
 */
package com.nordavik.app;


import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ads2.AppForegroundTracker;
import app.analytics.EventTracker;
import app.rx.RxSubscribeUtil;
import app.starter.AppStarter;

import com.appsflyer.AppsFlyerLib;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import com.taltevel.ads.AdManager;

import java.util.concurrent.TimeUnit;

import com.bumptech.glide.request.target.ViewTarget;

import app.config.AppConfig;
import app.config.AppConfigDefaults;

import app.reporting.AnalyticsClient;
import analytics.EventBuilder;

import app.display.CameraDisplay;

import app.account.BusinessApi;
import app.account.UserSession;

import androidx.multidex.MultiDex;
import app.ads.AppContextHolder;
import app.download.DownloadManager;
import com.nordavik.app.modules.upgrade.UpgradeIntentService;
import crash.CrashContext;
import info.cache.DeviceInfoCache;
import app.config.FeatureFlags;
import app.crash.CrashHandler;
import app.crash2.CrashShield;
import com.facebook.FacebookSdk;

public class CameraApp extends Application {

    /**
     * Assigned in the constructor, so getInstance is non-null once the framework builds the
     * application, even before onCreate runs.
     */
    private static CameraApp instance;
    /**
     * Bound to the main looper, so the report runnable runs on the main thread even though it is
     * first scheduled from the worker thread.
     */
    private Handler handler;
    private Runnable buildConfigReporter;
    private AppForegroundTracker manager;
    private BroadcastReceiver systemDialogReceiver;

    /**
     * Starts true so the first activity start counts as a move to the foreground.
     */
    private boolean inBackground = true;
    /**
     * Despite its name, this holds the time of the latest move to the foreground; setInBackground
     * subtracts it when the app leaves.
     */
    private long backgroundSince;

    public CameraApp() {
        handler = new Handler(Looper.getMainLooper());
        buildConfigReporter = new Runnable() {
            @Override
            public void run() {
                // The timestamp is stored before logging, so the next launch can compute how much
                // of the interval is left.
                AppConfig.getInstance().putLong("latest_report_build_config_time", System.currentTimeMillis());
                AnalyticsClient.getInstance().logEvent("event_report_build_config", new EventBuilder().put("channel", "B1").build());
                // Each run posts the next one, giving a repeating report every interval for as
                // long as the process lives.
                handler.postDelayed(buildConfigReporter, getReportInterval());
            }
        };
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so secondary dex classes are loadable before onCreate touches
        // them.
        MultiDex.install(this);
    }

    public boolean isManagerReady() {
        // False until onCreate assigns the tracker, and false while the tracker reports not ready.
        return null != manager && manager.isReady();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inBackground = true;
        AppContextHolder.init(getApplicationContext(), false);
        // Must precede startBackgroundInit, because the worker thread reads AppConfig at once.
        AppConfig.init(this, AppConfigDefaults.create(this));
        startBackgroundInit();
        ViewTarget.setTagId(R.id.view_target_id);
        DownloadManager.init(this);
        AppForegroundTracker.INSTANCE.register(this);
        manager = AppForegroundTracker.INSTANCE;
        registerHomeKeyReceiver();
        registerForegroundTracking();
        AdManager.getInstance().init();
        EventTracker.logEvent("event_app_create");
        String afkey = "YOUR_APPSFLYER_DEV_KEY";
        AppsFlyerLib.getInstance().init(afkey, null, this);
        AppsFlyerLib.getInstance().start(this);
        AppStarter.INSTANCE.start(instance);
        // Observable.just(1) emits once; the value is ignored and only serves to run these two
        // lookups through subscribeSafely.
        RxSubscribeUtil.subscribeSafely(Observable.just(1), new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                DeviceInfoCache.getInstance();
                UserSession.getMeid();
            }
        });
    }

    private void startBackgroundInit() {
        new Thread() {
            @Override
            public void run() {
                // Installed first on the worker thread so uncaught exceptions in the later steps
                // pass through the chained handler.
                installCrashHandler();
                RxSubscribeUtil.subscribeSafely(
                        BusinessApi.fetchEventConfig().flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String rawJson) {
                                // Empty or null JSON is not applied but is still passed on; the
                                // subscriber ignores the value.
                                if (!TextUtils.isEmpty(rawJson)) {
                                    AnalyticsClient.getInstance().applyEventConfig(rawJson);
                                }
                                return Observable.just(rawJson);
                            }
                        }), new Action1<String>() {
                    @Override
                    public void call(String value) {
                    }
                });
                //report build config
                long lastReportBuildConfigTime = AppConfig.getInstance().getLong("latest_report_build_config_time", 0L);
                // Math.abs keeps a clock set backwards from giving a negative gap. With nothing
                // stored (0), the gap is huge and the delay stays 0.
                long duration = Math.abs(System.currentTimeMillis() - lastReportBuildConfigTime);
                AnalyticsClient.getInstance().prepare();
                long delayTime = 0;
                // Example in release (4 h interval): last report 1 h ago gives a 3 h delay; last
                // report 5 h ago leaves the delay at 0, so it reports at once.
                if (duration < getReportInterval()) {
                    delayTime = getReportInterval() - duration;
                }
                scheduleReport(delayTime);

                //first install version, then store the first launch time
                int latestVersionCode = AppConfig.getInstance().getInt("version_code");
                // A stored code of 0 is taken as a first install, and the first launch time is
                // recorded.
                if (latestVersionCode == 0) {
                    AppConfig.getInstance().putLong("first_launch_time", System.currentTimeMillis());
                }

                int lastestVersionCode = 5;
                // Any stored code below 5 is raised to 5 and an upgrade event is logged with the
                // old code. A first install (0) takes both branches; once 5 is stored, neither
                // runs again.
                if (latestVersionCode < lastestVersionCode) {
                    AppConfig.getInstance().putInt("version_code", lastestVersionCode);
                    EventTracker.logUserVersionUpgrade(latestVersionCode);
                }
                // The upgrade check starts only after every step above has finished on this
                // thread.
                onStartupDone();
            }
        }.start();
    }

    private void onStartupDone() {
        UpgradeIntentService.startUpgradeCheck(this);
    }

    private void installCrashHandler() {
        // Captured before replacement so the new handler can pass the crash on.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //crash report
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                EventTracker.logJavaCrash(CrashContext.getInstance().summary());
                // Logs the crash summary first, then hands off so the previously installed handler
                // still runs.
                defaultHandler.uncaughtException(t, e);
            }
        });
        // The Facebook SDK's crash reporting and crash shield start only once that SDK is
        // initialized, as its own start-up does; CrashHandler then chains to the handler above.
        if (FacebookSdk.isInitialized()) {
            CrashHandler.Companion.enable();
            CrashShield.enable();
        }
        // Enabled whether or not the Facebook SDK is initialized.
        FeatureFlags.enable();
    }

    private long getReportInterval() {
        // Gives 5 minutes in debug mode and 4 hours otherwise; used for both the remaining first
        // delay and each repeat.
        return CameraDisplay.isDebugMode() ? TimeUnit.MINUTES.toMillis(5) : TimeUnit.HOURS.toMillis(4);
    }

    private void scheduleReport(long delayTime) {
        handler.postDelayed(buildConfigReporter, delayTime);
    }

    private void registerHomeKeyReceiver() {
        if (null == systemDialogReceiver) {
            // Created lazily and kept in the field.
            systemDialogReceiver = new BroadcastReceiver() {
                String SYSTEM_REASON = "reason";
                String SYSTEM_HOME_KEY = "homekey";
                String SYSTEM_RECENT_APPS = "recentapps";

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                        String reason = intent.getStringExtra(SYSTEM_REASON);
                        // Only the home key and recent-apps reasons count as leaving; other dialog
                        // closes are ignored.
                        if (TextUtils.equals(reason, SYSTEM_HOME_KEY) || TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                            // Guard so one exit is not logged twice.
                            if (!inBackground) {
                                setInBackground(true, reason);
                            }
                        }
                    }
                }
            };
        }
        registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void registerForegroundTracking() {
        registerActivityLifecycleCallbacks(lifecycleCallbacks = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first start after going to the background flips the state and records
                // the foreground time; event_any_start is logged on every activity start.
                if (inBackground) {
                    setInBackground(false, null);
                }
                EventTracker.logEvent("event_any_start");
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
        });
    }

    /**
     * Leaving logs the milliseconds since backgroundSince; for example, foreground at 1000 and
     * home key at 61000 logs 60000. Entering only records the current time.
     */
    public void setInBackground(boolean inBackground, String backgroundReason) {
        this.inBackground = inBackground;
        if (inBackground) {
            EventTracker.logExitApp(Math.abs(System.currentTimeMillis() - backgroundSince), backgroundReason);
        } else {
            backgroundSince = System.currentTimeMillis();
        }
    }

    public static CameraApp getInstance() {
        return instance;
    }

    /**
     * Holds the callbacks registered by registerForegroundTracking.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // Delegates unchanged to the framework.
        super.registerActivityLifecycleCallbacks(callback);
    }

}

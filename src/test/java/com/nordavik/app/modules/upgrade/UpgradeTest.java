package com.nordavik.app.modules.upgrade;

import static app.ads2.AdDisplayHelperTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nordavik.app.R;

import java.util.concurrent.atomic.AtomicInteger;

import app.config.AppConfig;
import app.upgrade.notify.VersionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class UpgradeTest {

    private static final String PLAY_URL = "https://play.google.com/store/apps/details?id=com.nordavik.app";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger updateCalls = new AtomicInteger();

    private LocalServer.Handler dataFile;

    @Before
    public void keepTheDataFileHandler() throws Exception {
        dataFile = LocalServer.shared().handler("/api/update");
        // AppConfig keeps its first preferences for the whole run, so a test starts from none of the upgrade keys
        AppConfig.getPreferences().edit().remove("self_update_info").remove("versions_never_remind")
                .remove("versions_notification_never_show").commit();
    }

    @After
    public void serveTheDataFileAgain() throws Exception {
        LocalServer.shared().route("/api/update", dataFile);
    }

    /** Counts the update calls, answering with the given served version or, when null, the data file's. */
    private void serve(String served) throws Exception {
        LocalServer.shared().route("/api/update", (server, request) -> {
            updateCalls.incrementAndGet();
            return served == null ? dataFile.handle(server, request) : LocalServer.update(server, request, served);
        });
    }

    private static String version(String versionName, int versionCode, int displayType) {
        return "{\"versionName\": \"" + versionName + "\", \"versionCode\": " + versionCode
                + ", \"title\": \"t\", \"description\": \"What is new\", \"downloadUrl\": \"" + PLAY_URL
                + "\", \"downloadSize\": 1000, \"forceUpgrade\": false, \"displayType\": " + displayType + "}";
    }

    /** Runs the service as Android would for the start the app sent, until the server answered and the answer was handled. */
    private void runCheck(Intent started) throws InterruptedException {
        int before = updateCalls.get();
        Robolectric.buildService(UpgradeIntentService.class, started).create().startCommand(0, 1);
        await("the update api is called", () -> updateCalls.get() > before);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void runCheck() throws InterruptedException {
        runCheck(new Intent(app, UpgradeIntentService.class));
    }

    private Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAppStartChecksTheServerCachesTheAnswerAndOpensTheDialog() throws Exception {
        serve(null);
        await("the app start starts the check", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeIntentService.class.getName(), started.getComponent().getClassName());

        runCheck(started);

        SelfUpdateInfo cached = SelfUpdateInfo.fromJson(AppConfig.getPreferences().getString("self_update_info", null));
        assertEquals(6, cached.getServerInfo().getVersionCode());
        assertEquals("1.0.4300", cached.getServerInfo().getVersionName());
        Intent dialog = nextStartedActivity();
        assertEquals(UpgradeDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(PLAY_URL, dialog.getStringExtra("update_info_down_url"));
    }

    @Test
    public void ignoringTheVersionInTheDialogKeepsItAwayOnTheNextCheck() throws Exception {
        serve(null);
        runCheck();
        UpgradeDialogActivity activity = Robolectric.buildActivity(UpgradeDialogActivity.class, nextStartedActivity()).setup().get();
        assertTrue(activity.dialog.isShowing());
        assertEquals("New filters and a faster camera start.",
                ((TextView) activity.dialog.findViewById(R.id.tv_description)).getText().toString());

        activity.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertTrue(VersionPrefs.getNeverRemindVersions().contains(6));

        runCheck();
        assertNull("an ignored version is not offered again", nextStartedActivity());
    }

    @Test
    public void aNotificationVersionPostsOnceAndItsTapOpensTheDownloadUrl() throws Exception {
        installPackage("com.android.vending");
        installBrowser();
        serve(version("1.0.4300", 6, 1));
        runCheck();
        assertNull(nextStartedActivity());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(2333);
        assertNotNull(notification);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PLAY_URL, view.getDataString());

        manager.cancelAll();
        runCheck();
        assertNull("each version is notified once", shadowOf(manager).getNotification(2333));
    }

    @Test
    public void updateNowOpensTheUrlAndAForcedUpgradeCannotBeIgnoredOrCancelled() throws Exception {
        Intent intent = new Intent(app, UpgradeDialogActivity.class)
                .putExtra("update_info_description", "What is new")
                .putExtra("update_info_version_code", 6)
                .putExtra("update_info_down_url", PLAY_URL);
        UpgradeDialogActivity unforced = Robolectric.buildActivity(UpgradeDialogActivity.class, intent).setup().get();
        unforced.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unforced.isFinishing());
        Intent view = shadowOf(unforced).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PLAY_URL, view.getDataString());
        assertFalse(VersionPrefs.getNeverRemindVersions().contains(6));

        ActivityController<UpgradeDialogActivity> forced = Robolectric.buildActivity(UpgradeDialogActivity.class,
                new Intent(intent).putExtra("update_info_isforceupgrade", true)).setup();
        assertEquals(View.GONE, forced.get().dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.get().dialog.onBackPressed();
        assertTrue(forced.get().dialog.isShowing());
        forced.get().dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(forced.get().isFinishing());
        // back from the download page the dialog comes again
        forced.pause().stop().restart().start().resume();
        assertTrue(forced.get().dialog.isShowing());
    }

    @Test
    public void noNewerVersionNoPlayStoreOrNothingToOpenTheUrlShowsNothing() throws Exception {
        serve(version("1.0.4218", 6, 0));
        runCheck();
        assertNull(nextStartedActivity());
        assertNull(AppConfig.getPreferences().getString("self_update_info", null));

        serve(version("1.0.4300", 6, 1));
        runCheck();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNull("no notification without the Play Store", shadowOf(manager).getNotification(2333));

        Intent tap = new Intent(app, NotificationOnClickReceiver.class)
                .putExtra("EXTRA_REAL_INTENT", VersionPrefs.buildViewIntent(PLAY_URL))
                .putExtra("EXTRA_NOTIFICATION_TYPE", 1);
        new NotificationOnClickReceiver().onReceive(app, tap);
        assertNull("nothing on the device opens the url", nextStartedActivity());
    }

    private void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void installBrowser() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.BrowserActivity";
        browser.activityInfo.exported = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_URL)), browser);
    }
}

/*
 * Checks the server for a newer build and presents it either as a dialog or as a notification.
 * startUpgradeCheck starts the service, whose worker calls checkUpgrade with isFromGcm false;
 * checkUpgrade is public and also takes true. The check subscribes to BusinessApi.fetchUpdate and
 * uses the fresh details when the response code is 1, and otherwise the SelfUpdateInfo cached
 * under "self_update_info". It then drops versions at or below 5 and versions on the never-remind
 * list. Display type 0 opens UpgradeDialogActivity, while types 1 and 2 post a notification whose
 * tap goes through NotificationOnClickReceiver.
 */
package com.nordavik.app.modules.upgrade;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.nordavik.app.R;

import app.account.BusinessApi;
import app.analytics.EventTracker;
import app.rx.RxSubscribeUtil;
import app.upgrade.notify.VersionPrefs;
import app.wire.ErrorResponse;

import app.config.AppConfig;

import app.display.CameraDisplay;

import io.reactivex.functions.Consumer;

import androidx.core.app.NotificationCompat;

public class UpgradeIntentService extends IntentService
{
    /**
     * The same id is passed to the notification builder, so on Android 8+ this channel must be
     * created before notify is called.
     */
    private static final String UPGRADE_CHANNEL_ID = "upgrade";

    public static void checkUpgrade(final Context context, final boolean isFromGcm) {
        RxSubscribeUtil.subscribeWithErrorHandler(BusinessApi.fetchUpdate(), new Consumer<ErrorResponse>() {
            public void accept(ErrorResponse response) {
                // A missing cache entry gives null, and fromJson then returns null, so without a
                // fresh response there is nothing to show.
                String cachedInfoJson = AppConfig.getPreferences().getString("self_update_info", null);
                SelfUpdateInfo upgradeInfo = SelfUpdateInfo.fromJson(cachedInfoJson);

                // code 1 carries fresh upgrade details from the server
                if(response != null && response.code == 1
                && response.detail != null) {
                    // The fresh info replaces the cached one entirely: downloadId and downloadType
                    // start at 0 and notifyUpdate is true. It is saved before any version
                    // filtering.
                    upgradeInfo = new SelfUpdateInfo();
                    upgradeInfo.setNotifyUpdate(true);
                    upgradeInfo.setServerInfoFromRemote(response.detail);
                    VersionPrefs.saveUpgradeInfo(upgradeInfo);
                }

                // With neither fresh nor cached server details, the check ends here.
                if (upgradeInfo == null || upgradeInfo.getServerInfo() == null) {
                }
                else {
                    UpgradeIntentService.consumeServerInfo(upgradeInfo.getServerInfo());
                    int newVersionCode = upgradeInfo.getServerInfo().getVersionCode();
                    new StringBuilder().append("开始验证升级请求:")
                            .append("新版本为:").append(newVersionCode).append(",忽略版本为:").append(VersionPrefs.getNeverRemindVersions()).append(",通知放弃版本为:").append(VersionPrefs.getNeverShowNotificationVersions()).append(" ,来自GCM?").append(isFromGcm);
                    // Returning here ends the success callback. For example, version 5, or a
                    // version ignored in the dialog, produces neither a dialog nor a notification.
                    if(newVersionCode <= 5 || VersionPrefs.getNeverRemindVersions().contains(newVersionCode)) {
                        return;
                    }

                    // GCM-triggered checks are always shown as a notification
                    if(isFromGcm) {
                        upgradeInfo.getServerInfo().setDisplayType(2);
                    }

                    // Type 0 opens the dialog, type 1 falls through into type 2 and posts a
                    // notification, and any other value does nothing.
                    switch (upgradeInfo.getServerInfo().getDisplayType()) {
                        case 0: {
                            Log.w("", "对话框升级请求被验证通过!");
                            // The dialog path does not consult the never-show-notification list,
                            // so a version that was already notified can still appear as a dialog.
                            UpgradeIntentService.launchUpgradeDialog(context, upgradeInfo.getServerInfo().getDescription(), upgradeInfo.getServerInfo()
                                    .getVersionCode(), upgradeInfo.getServerInfo().isForceUpgrade(), upgradeInfo.getServerInfo().getDownloadUrl());
                            break;
                        }
                        case 1: {
                        }
                        case 2: {
                            // Each version is notified at most once, because
                            // showUpgradeNotification adds it to this list after posting.
                            if(VersionPrefs.getNeverShowNotificationVersions().contains(upgradeInfo.getServerInfo().getVersionCode())) {
                                return;
                            }

                            Log.w("", "通知升级请求被验证通过!GCM?" + isFromGcm);
                            String versionName = upgradeInfo.getServerInfo().getVersionName();
                            int versionCode = upgradeInfo.getServerInfo().getVersionCode();
                            // The version name forms the notification title after the fixed
                            // prefix, so a null name posts nothing.
                            if(versionName == null) {
                                return;
                            }

                            if(versionCode <= 5) {
                                return;
                            }

                            // The fixed id 2333 makes a later notification replace an earlier one
                            // instead of stacking beside it.
                            UpgradeIntentService.showUpgradeNotification(context, 2333, versionName, isFromGcm, versionCode, upgradeInfo.getServerInfo()
                                    .getDownloadUrl());
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // A failed request is only printed; the cached info is not used on this path.
            public void accept(Throwable throwable) {
                if(throwable != null) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private static void consumeServerInfo(SelfUpdateInfo.ServerInfo serverInfo) {
    }

    /**
     * Puts the four extras under exactly the keys UpgradeDialogActivity.onCreate reads, so
     * renaming a key on one side requires the same change on the other.
     */
    private static void launchUpgradeDialog(Context context, String description, int versionCode, boolean force, String downloadUrl) {
        Intent intent = new Intent(context, UpgradeDialogActivity.class).addFlags(268435456);
        intent.putExtra("update_info_description", description);
        intent.putExtra("update_info_version_code", versionCode);
        intent.putExtra("update_info_down_url", downloadUrl);
        intent.putExtra("update_info_isforceupgrade", force);
        context.startActivity(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // checkUpgrade only subscribes to the request, and the result is handled later in its
        // callbacks.
        try {
            UpgradeIntentService.checkUpgrade(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the com.android.vending package is absent, getPackageInfo throws NameNotFoundException,
     * so nothing is posted and false is returned. A missing notification service also returns
     * false.
     */
    private static boolean showUpgradeNotification(Context context, int notificationId, String versionTitle, boolean isGcm, int versionCode, String downloadUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append("showUpgradeNotification():").append(notificationId);
        try {
            if(context.getPackageManager().getPackageInfo("com.android.vending", 0) != null) {
                Object notificationService = context.getSystemService("notification");
                if(notificationService == null) {
                    return false;
                }
                String title = context.getResources().getString(R.string.upgrade_notification_title);
                String description = versionTitle;
                Intent viewIntent = VersionPrefs.buildViewIntent(downloadUrl);
                // The tap is delivered to NotificationOnClickReceiver with the view intent nested
                // as EXTRA_REAL_INTENT. The receiver starts that intent and logs event type 1 or
                // 3, chosen just below.
                Intent receiverIntent = new Intent(context, NotificationOnClickReceiver.class);
                receiverIntent.putExtra("EXTRA_REAL_INTENT", viewIntent);
                if(isGcm) {
                    receiverIntent.putExtra("EXTRA_NOTIFICATION_TYPE", 3);
                }
                else {
                    receiverIntent.putExtra("EXTRA_NOTIFICATION_TYPE", 1);
                }

                // Android 8 drops a notification without a channel, and Android 12 refuses a
                // PendingIntent that says neither mutable nor immutable.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((NotificationManager)notificationService).createNotificationChannel(new NotificationChannel(UPGRADE_CHANNEL_ID,
                            CameraDisplay.getString(context, R.string.upgrade_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
                }
                int pendingFlags = 134217728;
                // FLAG_IMMUTABLE exists from API 23, so earlier versions use the base flags alone.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
                }

                // Request code 0 and the fixed receiver class make every call match the same
                // PendingIntent, because extras take no part in that match.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((NotificationManager)notificationService) .notify(notificationId, new NotificationCompat.Builder(context, UPGRADE_CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setAutoCancel(true).setContentTitle(title + " " + description + (!isGcm ? "" : false ? "(Gcm)" : "")).setContentText(CameraDisplay.getString(context, R.string.upgrade_notification_sub_title)).setContentIntent(PendingIntent.getBroadcast(context, 0, receiverIntent, pendingFlags)).build());
                }
                else {
                    ((NotificationManager)notificationService).notify(notificationId, new NotificationCompat.Builder(context, UPGRADE_CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setAutoCancel(true).setContentTitle(title + " " + description + (!isGcm ? "" : false ? "(Gcm)" : "")).setContentText(CameraDisplay.getString(context, R.string.upgrade_notification_sub_title)).setContentIntent(PendingIntent.getBroadcast(context, 0, receiverIntent, pendingFlags)).build());
                }



                if(isGcm) {
                    EventTracker.logEvent("event_upgrade_gcm_notification_show");
                }
                else {
                    EventTracker.logEvent("event_upgrade_notification_show");
                }

                VersionPrefs.addNeverShowNotificationVersion(versionCode);
            }

            return true;
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public UpgradeIntentService() {
        // The name labels the IntentService worker thread.
        super("UpgradeCheck");
    }

    public static void startUpgradeCheck(Context context) {
        try {
            // startService can throw, for instance when the app may not start services from the
            // background. The failure is printed and no check runs.
            context.startService(new Intent(context, UpgradeIntentService.class));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}

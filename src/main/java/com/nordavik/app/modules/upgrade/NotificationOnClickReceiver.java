package com.nordavik.app.modules.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.analytics.EventTracker;

/**
 * Started from the upgrade notification's PendingIntent. It opens the wrapped view intent, then
 * logs which kind of notification was tapped.
 */
public class NotificationOnClickReceiver  extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent realIntent =  (Intent)intent.getParcelableExtra("EXTRA_REAL_INTENT");
        if (realIntent != null && isLaunchable(context, realIntent))
        {
            new StringBuilder().append("realIntent():").append(realIntent.toUri(1));
            // FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from a receiver
            // context, not from an Activity.
            realIntent.addFlags(268435456);
           context.startActivity(realIntent);

        }

        // Type 1 is the regular check and 3 is the GCM-triggered one. A missing extra reads as 0
        // and logs nothing.
        switch (intent.getIntExtra("EXTRA_NOTIFICATION_TYPE", 0))
        {
            case 1:
            {
                EventTracker.logEvent("event_upgrade_notification_do_upgrade");
                return;
            }
            case 3:
            {
                EventTracker.logEvent("event_upgrade_gcm_notification_do_upgrade");
                return;
            }
            default:
            {
                return;
            }
        }
    }

    /**
     * The selector and URI grant flags are cleared before resolving, so the activity checked here
     * is the one started and no URI access is passed on. An intent nothing can open and a
     * non-exported activity of this app are refused.
     */
    private static boolean isLaunchable(Context context, Intent target)
    {
        target.setSelector(null);
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ResolveInfo info = context.getPackageManager().resolveActivity(target, 0);
        if (info == null || info.activityInfo == null)
        {
            return false;
        }
        return info.activityInfo.exported
                || !context.getPackageName().equals(info.activityInfo.packageName);
    }
}

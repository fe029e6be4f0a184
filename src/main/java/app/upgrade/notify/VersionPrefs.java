/*
 * Stores version-related user choices in AppConfig: two string sets of version numbers under fixed
 * keys, and the update info as JSON. Each add method writes the number into its set and returns
 * the whole list read back by the matching getter, which parses every stored string to an Integer.
 * buildViewIntent makes an ACTION_VIEW intent for a URI string with FLAG_ACTIVITY_NEW_TASK, so it
 * can be started from a context that is not an activity.
 */
package app.upgrade.notify;

import android.content.Intent;
import android.net.Uri;

import com.nordavik.app.modules.upgrade.SelfUpdateInfo;
import com.nordavik.app.utility.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.AppConfig;

public class VersionPrefs {

    public static Intent buildViewIntent(String s) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static List<Integer> addNeverRemindVersion(int i) {
        Set<String> versions = AppConfig.getInstance().getStringSet("versions_never_remind");
        if (CommonUtils.isEmpty(versions)) {
            versions = new HashSet<>();
        }
        // Versions are kept as decimal strings, so adding 42 stores "42"; adding 42 again leaves
        // the set unchanged.
        versions.add(i + "");
        AppConfig.getInstance().putStringSet("versions_never_remind", versions);
        // The returned list comes from a fresh read of the stored set, so its order follows the
        // set, not the order of insertion.
        return getNeverRemindVersions();
    }

    public static List<Integer> addNeverShowNotificationVersion(int i) {
        Set<String> versions = AppConfig.getInstance().getStringSet("versions_notification_never_show");
        if (CommonUtils.isEmpty(versions)) {
            versions = new HashSet<>();
        }
        versions.add(i + "");
        AppConfig.getInstance().putStringSet("versions_notification_never_show", versions);
        return getNeverShowNotificationVersions();
    }

    public static SelfUpdateInfo saveUpgradeInfo(SelfUpdateInfo selfUpdateInfo) {
        AppConfig config = AppConfig.getInstance();
        String json = SelfUpdateInfo.toJson(selfUpdateInfo);
        config.putString("self_update_info", json);
        return selfUpdateInfo;
    }

    public static List<Integer> getNeverRemindVersions() {
        List<Integer> neverRemindVersions = new ArrayList<>();
        for (String v : CommonUtils.nullToEmpty(AppConfig.getInstance().getStringSet("versions_never_remind"))) {
            // Each stored string is turned back into a number; only strings written by the add
            // methods are decimal integers.
            neverRemindVersions.add(Integer.parseInt(v));
        }
        return neverRemindVersions;
    }

    public static List<Integer> getNeverShowNotificationVersions() {
        List<Integer> neverShowNotificationVersions = new ArrayList<>();
        for (String v : CommonUtils.nullToEmpty(AppConfig.getInstance().getStringSet("versions_notification_never_show"))) {
            neverShowNotificationVersions.add(Integer.parseInt(v));
        }
        return neverShowNotificationVersions;
    }
}

/*
 * Finds which of a fixed set of storage and phone-state permissions an activity lacks, and asks
 * the user for just those in one system request.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Returns the given permissions that are not granted, in argument order and keeping
     * duplicates; an empty list means all are granted. Needs API 23 for checkSelfPermission.
     */
    public static List<String> findDeniedPermissions(final Activity activity, final String... permission) {
        final List<String> denyPermissions = new ArrayList<>();
        for (final String value : permission) {
            if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    private static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static void requestRequiredPermissions(final Activity activity) {
        List<String> deniedPermission = null;
        // Below API 23 nothing is requested. The answer arrives in the activity's
        // onRequestPermissionsResult with request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deniedPermission = PermissionUtil.findDeniedPermissions(activity, REQUIRED_PERMISSIONS);
            if (deniedPermission.size() > 0) {
                activity.requestPermissions(deniedPermission.toArray(new String[deniedPermission.size()]), 100);
            }
        }
    }
}

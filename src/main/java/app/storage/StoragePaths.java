/*
 * Holds the public DCIM subfolder used for saved output. Photos and videos resolve to the same
 * absolute path, computed once when the class loads.
 */
package app.storage;

import android.os.Environment;

public class StoragePaths {
    public static final String photoDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath() + "/Snapbox";
    public static final String videoDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath() + "/Snapbox";
}

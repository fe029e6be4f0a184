/*
 * Opens a file in whatever app handles its type, using an ACTION_VIEW intent. On API 24 and later
 * the file is exposed as a content URI from the FileProvider registered under the package name
 * plus ".provider", and read permission is granted. Earlier versions pass a plain file URI
 * instead.
 */
package com.nordavik.app.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileOpener {
    public static void openFile(Activity activity, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        intent.setDataAndType(uri, type);
        activity.startActivity(intent);
    }
}

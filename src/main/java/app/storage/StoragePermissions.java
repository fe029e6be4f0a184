package app.storage;

import android.Manifest;

/**
 * What the app asks for before it reads or writes photos and videos under StoragePaths.
 */
public final class StoragePermissions {
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private StoragePermissions() {
    }
}

// Stand-in for the platform's media provider (com.android.providers.media.MediaProvider), which Robolectric does not have.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore's external image and video tables for the "media" authority, kept in SQLite:
 * content://media/external/images/media[/id] and content://media/external/video/media[/id].
 * Insert fills what the platform derives from _data (display name, bucket id and name, size,
 * date added); delete also deletes the rows' files, as the platform does; every change notifies the
 * table's URI.
 */
public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final String[] COLUMNS = {
            MediaStore.MediaColumns.DATA + " TEXT",
            MediaStore.MediaColumns.DISPLAY_NAME + " TEXT",
            MediaStore.MediaColumns.MIME_TYPE + " TEXT",
            MediaStore.MediaColumns.SIZE + " INTEGER",
            MediaStore.MediaColumns.DATE_ADDED + " INTEGER",
            MediaStore.MediaColumns.DATE_MODIFIED + " INTEGER",
            MediaStore.MediaColumns.DATE_TAKEN + " INTEGER",
            MediaStore.MediaColumns.BUCKET_ID + " INTEGER",
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " TEXT",
            MediaStore.MediaColumns.WIDTH + " INTEGER",
            MediaStore.MediaColumns.HEIGHT + " INTEGER",
            MediaStore.MediaColumns.DURATION + " INTEGER",
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"images", "video"}) {
                    db.execSQL("CREATE TABLE " + table + " (" + MediaStore.MediaColumns._ID
                            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TextUtils.join(", ", COLUMNS) + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * "images" or "video" for a table URI or a row URI of the external volume; null otherwise.
     */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !"media".equals(segments.get(2))) {
            return null;
        }
        String table = segments.get(1);
        return "images".equals(table) || "video".equals(table) ? table : null;
    }

    private static Uri tableUri(String table) {
        return "images".equals(table) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Narrows the selection to the row a row URI names.
     */
    private static String where(Uri uri, String selection, String[] args, List<String> outArgs) {
        if (args != null) {
            for (String arg : args) {
                outArgs.add(arg);
            }
        }
        if (uri.getPathSegments().size() > 3) {
            outArgs.add(uri.getLastPathSegment());
            String byId = MediaStore.MediaColumns._ID + " = ?";
            return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        Cursor cursor = helper.getReadableDatabase().query(table, projection, where,
                args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(table));
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        if (path != null) {
            File file = new File(path);
            File parent = file.getParentFile();
            if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            }
            if (!row.containsKey(MediaStore.MediaColumns.SIZE)) {
                row.put(MediaStore.MediaColumns.SIZE, file.length());
            }
            if (parent != null && !row.containsKey(MediaStore.MediaColumns.BUCKET_ID)) {
                row.put(MediaStore.MediaColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase().hashCode());
                row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
            }
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = helper.getWritableDatabase().insert(table, null, row);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(tableUri(table), null);
        return ContentUris.withAppendedId(tableUri(table), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        String[] whereArgs = args.toArray(new String[0]);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(table, new String[]{MediaStore.MediaColumns.DATA}, where, whereArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    new File(path).delete();
                }
            }
        } finally {
            cursor.close();
        }
        int count = db.delete(table, where, whereArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(tableUri(table), null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        int count = helper.getWritableDatabase().update(table, values, where, args.toArray(new String[0]));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(tableUri(table), null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

package com.nordavik.app.modules.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;
import com.nordavik.app.modules.share.ShareMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

import app.storage.StoragePaths;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SaveActivityTest {

    static File savePhoto() throws Exception {
        File dir = new File(StoragePaths.photoDirPath);
        dir.mkdirs();
        File file = new File(dir, "saved.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static void installShareTargets(String... packages) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // named by its word (the package's last part), as on its icon
            String word = pkg.substring(pkg.lastIndexOf('.') + 1);
            info.applicationInfo.nonLocalizedLabel = word;
            pm.installPackage(info);
            // each of its own colour
            pm.setApplicationIcon(pkg, icon(word, java.util.Arrays.asList(packages).indexOf(pkg) * 360f / packages.length));
            ComponentName component = new ComponentName(pkg, pkg + ".ShareActivity");
            pm.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            try {
                filter.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    /**
     * A placeholder icon: a dark circle of that hue with the app's word in white.
     */
    private static BitmapDrawable icon(String word, float hue) {
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.7f, 0.55f}));
        canvas.drawCircle(48, 48, 48, paint);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // as large as fits in the circle's middle
        paint.setTextSize(30);
        paint.setTextSize(Math.min(30, 30 * 80 / Math.max(1, paint.measureText(word))));
        canvas.drawText(word, 48, 48 - (paint.ascent() + paint.descent()) / 2, paint);
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }

    /** A video save: the save screen shows a frame of the rendered video as its thumbnail. */
    @Test
    public void theSaveScreenOfAVideoShowsItsThumbnail() throws Exception {
        File video = CameraVideoPreviewActivityTest.saveAndOpenSaveScreen(
                CameraVideoPreviewActivityTest.open(VideoTakes.record(1000), null, false).get());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("extra_save_path", video.getAbsolutePath())
                .putExtra("extra_save_type", 2);
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        ViewGroup thumbnail = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.thumail_container)).getChildAt(0);
        ImageView avatar = (ImageView) thumbnail.getChildAt(0);
        CameraVideoPreviewActivityTest.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theShareGridSendsTheSavedPhotoThroughTheFileProvider() throws Exception {
        File photo = savePhoto();
        installShareTargets("com.example.chat", "com.whatsapp", "com.example.notes", "com.example.mail", "com.example.blog");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("extra_save_path", photo.getAbsolutePath())
                .putExtra("extra_save_type", 1);
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Four top targets, WhatsApp first, then "more" for the fifth.
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getComponent().getPackageName());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.nordavik.app.provider", uri.getAuthority());
        // The provider serves the saved file under that Uri.
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("saved.jpg", cursor.getString(0));
            assertEquals(photo.length(), cursor.getLong(1));
        }

        // this app is a share target too: its preview opens with the photo
        Intent own = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, own).setup().get();
        assertFalse(preview.isFinishing());

        grid.getChildAt(4).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), more.getStringExtra("EXTRA_FILE_PATH"));
        assertTrue(more.getIntExtra("EXTRA_FILE_TYPE", -1) == 0);
    }

    /** A landscape photo's square thumbnail shows its middle, not its left edge. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theThumbnailOfALandscapePhotoShowsItsMiddle() throws Exception {
        File dir = new File(StoragePaths.photoDirPath);
        dir.mkdirs();
        File file = new File(dir, "wide.png");
        Bitmap bitmap = Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        new Canvas(bitmap).drawRect(30, 0, 60, 30, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("extra_save_path", file.getAbsolutePath())
                .putExtra("extra_save_type", 1);
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        ViewGroup thumbnail = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.thumail_container)).getChildAt(0);
        ImageView avatar = (ImageView) thumbnail.getChildAt(0);
        CameraVideoPreviewActivityTest.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}

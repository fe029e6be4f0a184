package com.nordavik.app.modules.home;

import static app.billing.SkuCacheManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.modules.preview.CameraPreviewActivity;
import com.nordavik.app.modules.preview.CameraVideoPreviewActivity;
import com.nordavik.app.modules.preview.SaveActivity;
import com.nordavik.app.utility.BitmapCache;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.account.BusinessApi;
import app.account.UserSession;
import app.config.AppConfig;
import app.config.AppConfigDefaults;
import app.pay.googlepay.PayChannelsTest;
import app.starter.VipManager;
import app.ui.capture.VideoArgs;
import app.download.DownloadManager;
import app.storage.StoragePermissions;
import app.wire.FilterItem;
import server.LocalServer;
import server.PaidVip;
import start.AppTestLifecycle;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @Before
    public void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.PERMISSIONS);
    }

    private static HomeActivity openCamera(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the shutter and returns the preview it starts, with the captured photo still cached. */
    private static Intent shoot(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.camera_shutter).performClick();
        await("the preview is started", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The preview's filter row with that title, or null while the list doesn't show it. */
    private static View filterRow(Activity preview, String title) {
        RecyclerView list = preview.findViewById(R.id.filter_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.filter_name)).getText())) {
                return row;
            }
        }
        return null;
    }

    /** Taps the preview's filter row with that title and waits until its package is there. */
    private static void pickFilter(Activity preview, String title) throws InterruptedException {
        await("the filter list shows " + title, () -> filterRow(preview, title) != null);
        filterRow(preview, title).performClick();
        for (FilterItem item : BusinessApi.fetchMaterials().toBlocking().first().categories[0].materials) {
            if (title.equals(item.title)) {
                await(title + " is downloaded", () -> DownloadManager.getInstance().isDownloaded(item.url));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Jobs 1-2 of the home screen and job 1 of the photo preview: the launcher shows the camera,
     * the shutter captures into the preview, which re-filters the photo and saves it as a jpg.
     */
    @Test
    public void theShutterCapturesAPhotoThatThePreviewSavesWithTheChosenFilter() throws Exception {
        HomeActivity home = openCamera(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent started = shoot(home);
        int captured = centre(BitmapCache.getInstance().get("camera_bitmap_cache"));

        ActivityController<CameraPreviewActivity> preview = Robolectric.buildActivity(CameraPreviewActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickFilter(preview.get(), "Warm");
        int saved = save(preview.get());
        assertTrue("the warm filter tints the photo", Color.red(saved) - Color.blue(saved) > Color.red(captured) - Color.blue(captured) + 8);
        // the slider's strength is what is saved: 80 at first, then 100 and 50
        SeekBar strength = preview.get().findViewById(R.id.filter_strength);
        assertEquals(80, strength.getProgress());
        strength.setProgress(100);
        int full = save(preview.get());
        assertTrue("80 is less warm than 100", Color.red(full) - Color.blue(full) > Color.red(saved) - Color.blue(saved));
        strength.setProgress(50);
        int half = save(preview.get());
        assertTrue("50 is less warm than 80", Color.red(saved) - Color.blue(saved) > Color.red(half) - Color.blue(half));
    }

    /** Taps the preview's save and returns the centre pixel of the jpg that the save screen is given. */
    private static int save(Activity preview) throws InterruptedException {
        preview.findViewById(R.id.preview_save).performClick();
        await("the save screen is started", () -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent save = shadowOf(preview).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        File jpg = new File(save.getStringExtra("extra_save_path"));
        assertTrue(jpg.getName().endsWith(".jpg"));
        return centre(BitmapFactory.decodeFile(jpg.getPath()));
    }

    /** The 3 s timer: the shutter counts down, and only then is the photo taken. */
    @Test
    public void theTimerTakesThePhotoOnlyWhenItsCountdownEnds() throws Exception {
        AppConfig.getInstance().putInt("delay_tak_picture", 1);
        HomeActivity home = openCamera(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.camera_shutter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(home).peekNextStartedActivity());
        home.findViewById(R.id.camera_shutter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        await("the preview is started", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(CameraPreviewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the countdown's last number goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", ((TextView) home.findViewById(R.id.camera_tip_delay)).getText().toString());
    }

    /**
     * The promotion banner shows from the third launch once a photo was saved (the count is read
     * before this launch is added), and its tap opens its link and closes it.
     */
    @Test
    public void thePromotionBannerShowsOnTheThirdLaunchAndItsTapOpensItsLink() throws Exception {
        PayChannelsTest.installBrowser("com.android.chrome");
        AppConfig.getInstance().putLong("home_launch_count", 2L);
        AppConfig.getInstance().putLong("photo_save_count", 1L);
        HomeActivity home = openCamera(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewGroup panel = home.findViewById(R.id.camera_spare);
        await("the banner shows", () -> panel.getVisibility() == View.VISIBLE && panel.getChildCount() > 0);
        panel.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/summer-filters", opened.getDataString());
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * Holding the shutter records a video; a tap pauses it, and the button in the filter's place
     * then ends the take into the video preview.
     */
    @Test
    public void holdingTheShutterRecordsAVideoForTheVideoPreview() throws Exception {
        HomeActivity home = openCamera(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        View shutter = home.findViewById(R.id.camera_shutter);
        long down = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shutter.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.camera_filter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraVideoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(new File(VideoArgs.fromBundle(started.getExtras()).videoPath).length() > 5000);
    }

    /** Opens the beauty panel (once the beauty sku is loaded) and returns its white slider. */
    private static SeekBar openBeauty(HomeActivity home) throws InterruptedException {
        await("beauty panel", () -> {
            if (home.findViewById(R.id.white_seek_bar) == null) {
                home.findViewById(R.id.camera_beauty).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            }
            return home.findViewById(R.id.white_seek_bar) != null;
        });
        return home.findViewById(R.id.white_seek_bar);
    }

    /** The beauty panel (VIP): a slider's value is kept and shown again after a restart. */
    @Test
    public void aBeautySliderKeepsItsValueAcrossARestart() throws Exception {
        LocalServer.Handler account = LocalServer.shared().handler("/api/mainInfo");
        LocalServer.shared().route("/api/mainInfo", PaidVip.account());
        try {
            new Thread(UserSession.INSTANCE::refresh).start();
            await("VIP", () -> VipManager.getInstance().isVipUser());
            SeekBar white = openBeauty(openCamera(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)));
            long now = SystemClock.uptimeMillis();
            float x = white.getPaddingLeft() + (white.getWidth() - white.getPaddingLeft() - white.getPaddingRight()) * 0.25f;
            white.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
            white.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
            int chosen = white.getProgress();
            assertEquals(chosen, AppConfig.getInstance().getInt("beauty_white"));

            // a restart reads the settings anew
            AppTestLifecycle.clear(AppConfig.class, "instance", null);
            AppConfig.init(RuntimeEnvironment.getApplication(), AppConfigDefaults.create(RuntimeEnvironment.getApplication()));
            assertEquals(chosen, openBeauty(openCamera(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class))).getProgress());
        } finally {
            LocalServer.shared().route("/api/mainInfo", account);
        }
    }

    /**
     * Capture for another app: the photo goes to the caller's output Uri and comes back as
     * RESULT_OK with a thumbnail, and the camera finishes with that result.
     */
    @Test
    public void aCaptureRequestReturnsThePhotoToTheCaller() throws Exception {
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "for-caller.jpg");
        HomeActivity home = openCamera(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("output", Uri.fromFile(output)));
        home.findViewById(R.id.camera_shutter).performClick();
        await("the preview is started", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals(1003, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;

        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.preview_save).performClick();
        await("the preview finishes", preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertNotNull(shadowOf(preview).getResultIntent().getParcelableExtra("data"));
        assertNotNull(BitmapFactory.decodeFile(output.getPath()));

        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
    }

    /** A VIP filter blocks saving for a user who isn't VIP: the save button opens the VIP screen. */
    @Test
    public void aVipFilterBlocksSavingAndOpensTheVipScreen() throws Exception {
        HomeActivity home = openCamera(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, shoot(home)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickFilter(preview, "Mono");
        assertNull(shadowOf(preview).peekNextStartedActivity());
        preview.findViewById(R.id.preview_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }
}

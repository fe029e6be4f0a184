package com.nordavik.app.modules.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nordavik.app.R;
import com.nordavik.app.modules.music.MusicPickActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.material.StickerManager;
import app.player.MediaPlayerController;
import app.storage.StoragePaths;
import app.ui.capture.VideoArgs;
import start.AppTestRunner;

/**
 * The video preview as the home screen opens it after a take: it plays the clip with the music,
 * and its save renders the clip, the trim range, the music and the sound choice into the video
 * folder.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CameraVideoPreviewActivityTest {

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static File music() throws Exception {
        File music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "calm.mp3");
        try (FileOutputStream out = new FileOutputStream(music)) {
            out.write(new byte[64]);
        }
        return music;
    }

    static ActivityController<CameraVideoPreviewActivity> open(String clip, String musicPath, boolean forResult) {
        VideoArgs args = new VideoArgs();
        args.videoPath = clip;
        args.musicLocalPath = args.musicName = musicPath;
        args.needResult = forResult;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraVideoPreviewActivity.class)
                .putExtras(args.toBundle());
        ActivityController<CameraVideoPreviewActivity> controller =
                Robolectric.buildActivity(CameraVideoPreviewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Fails unless the view is laid out with a size, whole on the screen, where a finger can tap it. */
    static void assertTappable(View view) {
        Rect shown = new Rect();
        assertTrue(view.getResources().getResourceEntryName(view.getId()) + " " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                        && shown.width() == view.getWidth() && shown.height() == view.getHeight());
    }

    /** Taps save and waits for the render to open SaveActivity; returns the rendered file. */
    static File saveAndOpenSaveScreen(CameraVideoPreviewActivity activity) throws Exception {
        assertTappable(activity.findViewById(R.id.video_save));
        activity.findViewById(R.id.video_save).performClick();
        ShadowActivity shadow = shadowOf(activity);
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            Intent next;
            while (started.get() == null && (next = shadow.getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(SaveActivity.class.getName())) {
                    started.set(next);
                }
            }
            return started.get() != null;
        });
        Intent save = started.get();
        assertEquals(2, save.getIntExtra("extra_save_type", 0));
        assertTrue(activity.isFinishing());
        return new File(save.getStringExtra("extra_save_path"));
    }

    static String[] lines(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).split("\n");
    }

    @After
    public void stopMusic() {
        MediaPlayerController.getInstance().stop();
    }

    @Test
    public void aTakeIsPlayedWithItsMusicAndRenderedIntoTheVideoFolder() throws Exception {
        String clip = VideoTakes.record(2000);
        File music = music();
        long durationUs = new com.lbe.media.video.VideoInfo(clip).getDurationUs();
        CameraVideoPreviewActivity activity = open(clip, music.getAbsolutePath(), false).get();

        assertTrue(MediaPlayerController.getInstance().isPlaying());
        assertEquals(Uri.parse(music.getAbsolutePath()), MediaPlayerController.getInstance().getUri());

        File out = saveAndOpenSaveScreen(activity);
        assertEquals(new File(StoragePaths.videoDirPath), out.getParentFile());
        String[] lines = lines(out);
        assertEquals("video " + durationUs + "us", lines[0]);
        assertEquals("cut 0-" + durationUs + "us music " + music.getAbsolutePath() + " from 0us sound true end "
                + R.raw.video_end, lines[1]);
        // the recorded frames follow, then the end clip
        byte[] end = Files.readAllBytes(new File("src/main/res/raw/video_end.mp4").toPath());
        byte[] all = Files.readAllBytes(out.toPath());
        assertTrue(all.length > lines[0].length() + lines[1].length() + end.length + 2);
        assertEquals(new String(end, StandardCharsets.ISO_8859_1),
                new String(all, all.length - end.length, end.length, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void theTrimRangeChosenOnTheCutScreenIsPlayedAndRendered() throws Exception {
        String clip = VideoTakes.record(3000);
        File music = music();
        long durationUs = new com.lbe.media.video.VideoInfo(clip).getDurationUs();
        ActivityController<CameraVideoPreviewActivity> controller = open(clip, music.getAbsolutePath(), false);
        CameraVideoPreviewActivity preview = controller.get();

        preview.findViewById(R.id.video_cut).performClick();
        ShadowActivity.IntentForResult cut = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(1001, cut.requestCode);
        controller.pause().stop();
        VideoCutActivity cutScreen = Robolectric.buildActivity(VideoCutActivity.class, cut.intent).setup().get();
        cutScreen.findViewById(R.id.cut_start).performClick();
        cutScreen.findViewById(R.id.cut_start).performClick();
        cutScreen.findViewById(R.id.video_cut_done).performClick();
        Intent range = shadowOf(cutScreen).getResultIntent();
        long fromUs = range.getLongExtra("extra_video_from_us", -1);
        int musicStartMs = range.getIntExtra("EXTRA_MUSIC_START_TIME", -1);
        assertTrue(fromUs > 0);

        // back on the preview, the music restarts at the trimmed start
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        MediaPlayerController.StateListener listener = (mp, src, state) -> player.set(mp);
        MediaPlayerController.getInstance().addListener(listener);
        try {
            shadowOf(preview).receiveResult(cut.intent, 200, range);
            controller.restart().resume();
            waitFor(() -> MediaPlayerController.getInstance().isPlaying());
            assertTrue(player.get().getCurrentPosition() >= musicStartMs);
        } finally {
            MediaPlayerController.getInstance().removeListener(listener);
        }

        String[] lines = lines(saveAndOpenSaveScreen(preview));
        assertEquals("video " + (durationUs - fromUs) + "us", lines[0]);
        assertTrue(lines[1], lines[1].startsWith("cut " + fromUs + "-" + durationUs + "us music "
                + music.getAbsolutePath() + " from " + musicStartMs * 1000L + "us "));
    }

    @Test
    public void aVideoCapturedForAnotherAppComesBackAsItsUri() throws Exception {
        String clip = VideoTakes.record(1000);
        CameraVideoPreviewActivity activity = open(clip, null, true).get();
        // without music the take's own sound starts muted; the sound button turns it on
        activity.findViewById(R.id.video_sound).performClick();

        activity.findViewById(R.id.video_save).performClick();
        waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri uri = shadow.getResultIntent().getData();
        assertEquals("file", uri.getScheme());
        File out = new File(uri.getPath());
        assertEquals(new File(StoragePaths.videoDirPath), out.getParentFile());
        assertTrue(lines(out)[1], lines(out)[1].contains(" music null from 0us sound true "));
        assertEquals(null, shadow.getNextStartedActivity());
    }

    @Test
    public void aTrackPickedFromTheOnlineListIsDownloadedAndPlayedWithTheTake() throws Exception {
        String clip = VideoTakes.record(1000);
        ActivityController<CameraVideoPreviewActivity> controller = open(clip, null, false);
        CameraVideoPreviewActivity preview = controller.get();

        preview.findViewById(R.id.video_music).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(1003, pick.requestCode);
        controller.pause().stop();
        ActivityController<MusicPickActivity> pickerController =
                Robolectric.buildActivity(MusicPickActivity.class, pick.intent).setup();
        MusicPickActivity picker = pickerController.get();
        waitFor(() -> picker.findViewById(R.id.music_download) != null);
        TextView title = picker.findViewById(R.id.music_title);
        assertEquals("Calm", title.getText().toString());
        String url = StickerManager.getInstance().getValue().data.getSelectedMaterials().get(0).url;

        // once the ad row is in above it, a tap on the row marks that row, plays the track from
        // the server and downloads it
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.music_list);
        waitFor(() -> list.getChildCount() == 3 && list.getChildAt(0).findViewById(R.id.ad_title) != null);
        row(picker, "Calm").performClick();
        assertTrue(((selectable.SelectableListAdapter) list.getAdapter()).isSelected(list.getChildAdapterPosition(row(picker, "Calm"))));
        waitFor(() -> MediaPlayerController.getInstance().isPlaying());
        assertEquals(Uri.parse(url), MediaPlayerController.getInstance().getUri());
        waitFor(() -> DownloadManager.getInstance().findTask(url).getStatus() == DownloadTask.STATUS_COMPLETED);
        String localPath = DownloadManager.getInstance().getLocalPath(url);
        assertTrue(new File(localPath).isFile());

        // then its button uses it
        assertTappable(picker.findViewById(R.id.music_download));
        picker.findViewById(R.id.music_download).performClick();
        assertTrue(picker.isFinishing());
        ShadowActivity pickerShadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, pickerShadow.getResultCode());
        Intent picked = pickerShadow.getResultIntent();
        assertEquals(localPath, picked.getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));

        pickerController.pause().stop().destroy();
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        controller.restart().resume();
        waitFor(() -> MediaPlayerController.getInstance().isPlaying());
        assertEquals(Uri.parse(localPath), MediaPlayerController.getInstance().getUri());
        String[] lines = lines(saveAndOpenSaveScreen(preview));
        assertTrue(lines[1], lines[1].contains(" music " + localPath + " from 0us "));
    }

    /** The row of the picker's list whose title is title. */
    private static View row(MusicPickActivity picker, String title) {
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.music_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.music_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * An ad-locked track downloads only once the ad the user agrees to has rewarded; then its
     * button uses it and it is rendered into the take.
     */
    @Test
    public void anAdLockedTrackIsUnlockedByItsAdAndSavedWithTheTake() throws Exception {
        String clip = VideoTakes.record(1000);
        ActivityController<CameraVideoPreviewActivity> controller = open(clip, null, false);
        CameraVideoPreviewActivity preview = controller.get();
        preview.findViewById(R.id.video_music).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        controller.pause().stop();
        ActivityController<MusicPickActivity> pickerController =
                Robolectric.buildActivity(MusicPickActivity.class, pick.intent).setup();
        MusicPickActivity picker = pickerController.get();
        waitFor(() -> row(picker, "Beat") != null);
        String url = StickerManager.getInstance().getValue().data.getSelectedMaterials().get(1).url;

        row(picker, "Beat").findViewById(R.id.music_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, DownloadManager.getInstance().findTask(url));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ad_yes).performClick();
        waitFor(() -> DownloadManager.getInstance().findTask(url) != null
                && DownloadManager.getInstance().findTask(url).getStatus() == DownloadTask.STATUS_COMPLETED);
        assertTrue(app.config.AppConfig.getInstance().getStringSet("had_show_ad_material_ids").contains("m_beat"));

        String localPath = DownloadManager.getInstance().getLocalPath(url);
        waitFor(() -> {
            row(picker, "Beat").findViewById(R.id.music_download).performClick();
            return picker.isFinishing();
        });
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(localPath, picked.getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));
        pickerController.pause().stop().destroy();
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        controller.restart().resume();
        String[] lines = lines(saveAndOpenSaveScreen(preview));
        assertTrue(lines[1], lines[1].contains(" music " + localPath + " from 0us "));
    }

    @Test
    public void withoutATakeThePreviewClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraVideoPreviewActivity.class);
        ActivityController<CameraVideoPreviewActivity> controller =
                Robolectric.buildActivity(CameraVideoPreviewActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertFalse(MediaPlayerController.getInstance().isPlaying());
    }
}

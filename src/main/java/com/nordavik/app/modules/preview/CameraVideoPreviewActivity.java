/*
 * Shows a recorded clip, lets the user trim it, pick music or mute its sound, and renders the
 * final file. onCreate reads VideoArgs from the intent extras, attaches a VideoPlayerController to
 * the preview surface and opens any chosen music in the shared MediaPlayerController. The cut and
 * music screens answer through onActivityResult; their trim bounds, music offset and music path
 * are stored in fields that onResume passes back to the player. saveVideo builds a VideoEditor
 * from the same fields. When it completes, the listener either returns the file URI to the caller
 * or posts message 1002, which handleMessage turns into a toast and the SaveActivity screen.
 */
package com.nordavik.app.modules.preview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.analytics.EventTracker;
import app.ui.capture.VideoArgs;
import app.player.MediaPlayerController;
import app.gesture.BaseActivity;
import app.databinding.AbstractCameraVideoPreviewBinding;

import videoplayer.VideoPlayerController;

import com.lbe.media.video.MediaPlayer;
import com.lbe.media.video.VideoEditor;
import com.lbe.media.video.VideoInfo;
import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.modules.music.MusicPickActivity;
import com.nordavik.app.utility.UIHelper;

import java.io.File;

import app.config.AppConfig;
import app.display.CameraDisplay;
import app.storage.StoragePaths;

public class CameraVideoPreviewActivity extends BaseActivity implements Handler.Callback,
        MediaPlayer.IPlayListener {
    private AbstractCameraVideoPreviewBinding binding;
    private VideoArgs previewParams;
    private String outputPath;
    /**
     * Non-null once a save has started; saveVideo returns early while it is set, and nothing shown
     * here clears it, so each screen renders at most once.
     */
    private VideoEditor videoEditor;
    /**
     * Trim window in microseconds; onCreate sets the end to the clip's full duration, and the cut
     * screen can replace both ends.
     */
    private long videoFromUs = 0L;
    private long videoToUs = 0L;
    /**
     * Sent to the player as its muted flag and to the editor, inverted, when there is no music. It
     * starts false when the screen opens with music and true otherwise.
     */
    private boolean noiseRemoved = true;
    /**
     * Music offset: saveVideo multiplies it by 1000 into microseconds (2500 becomes 2,500,000),
     * and onPlayStart passes it unchanged to seekTo.
     */
    private int musicStartTime = 0;
    /**
     * Set once in onCreate from the incoming music path; later picks in onActivityResult do not
     * change it.
     */
    private boolean hasMusic = false;
    private Handler handler;
    private VideoPlayerController playerController;

    private VideoEditor.IEditListener editListener = new VideoEditor.IEditListener() {
        @Override public void onStart() {
        }

        @Override public void onProgress(int value) {
        }

        @Override public void onComplete() {
            // The caller asked for a result, so the rendered file goes back as the data URI with
            // RESULT_OK and this screen closes.
            if (previewParams.needResult) {
                EventTracker.logSaveTo1v1("video");
                Intent intent = new Intent();
                intent.setData(Uri.fromFile(new File(outputPath)));
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // Otherwise the success text travels as message 1002 to the main-looper handler,
                // which carries out the logging and navigation.
                handler.sendMessage(
                        handler.obtainMessage(1002, getString(R.string.camera_save_success)));
            }
        }
    };

    /**
     * The bundle must be in the form VideoArgs.fromBundle reads; onCreate closes the screen at
     * once if it holds no video path.
     */
    public static void start(Activity activity, Bundle params) {
        Intent intent = new Intent(activity, CameraVideoPreviewActivity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    /**
     * Same extras as start; whether the saved file comes back is decided by the needResult flag in
     * the bundle.
     */
    public static void startForResult(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent(activity, CameraVideoPreviewActivity.class);
        intent.putExtras(params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file name is the current epoch time in milliseconds plus ".mp4", placed under
     * StoragePaths.videoDirPath.
     */
    private String createOutputPath() {
        return new File(StoragePaths.videoDirPath,
                System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /**
     * close
     */
    public final void close(View view) {
        finish();
    }

    /**
     * remove noise
     */
    public final void removeNoise(View view) {
        // With music present at launch the toggle does nothing, so noiseRemoved stays false.
        if (hasMusic) {
            return;
        }
        EventTracker.logEvent("event_remove_noise");
        // Each call flips the flag and pushes the new value to the player's mute and to the
        // binding's touch state.
        noiseRemoved = !noiseRemoved;
        playerController.setMuted(noiseRemoved);
        binding.setTouchEnabled(noiseRemoved);
    }

    /**
     * cut video
     */
    public final void videoCut(View view) {
        // The answer comes back under request code 1001, and onActivityResult only accepts it with
        // result code 200.
        VideoCutActivity.start(this, 1001, previewParams.videoPath, previewParams.musicLocalPath,
                videoFromUs, videoToUs, musicStartTime);
    }

    public final void goMusic(View view) {
        MusicPickActivity.start(this, 1003, "from_video_pre",
                previewParams.musicLocalPath);
    }

    /**
     * save video
     */
    public final void saveVideo(View view) {
        // A render already in progress owns outputPath until it completes.
        if (videoEditor != null) {
            return;
        }
        // controlsLayout is made visible as the render starts.
        binding.controlsLayout.setVisibility(View.VISIBLE);
        outputPath = createOutputPath();
        videoEditor = new VideoEditor(previewParams.videoPath, previewParams.musicLocalPath,
                hasMusic ? true : !noiseRemoved, outputPath);
        videoEditor.setMusicFromUs(musicStartTime * 1000);
        // The raw video_end resource is set as the editor's end clip.
        videoEditor.setVideoEndRes(R.raw.video_end);
        // Uses the trim bounds, which without a cut are 0 and the full duration.
        videoEditor.setFromUs(videoFromUs);
        videoEditor.setToUs(videoToUs);
        videoEditor.setEditListener(editListener);
        // Progress is ignored; the result arrives only through editListener.onComplete.
        videoEditor.edit();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cut screen reports success with 200 rather than RESULT_OK; a missing extra falls
        // back to 0.
        if (requestCode == 1001 && resultCode == 200) {
            videoFromUs = data.getLongExtra("extra_video_from_us", 0L);
            videoToUs = data.getLongExtra("extra_video_to_us", 0L);
            musicStartTime = data.getIntExtra("EXTRA_MUSIC_START_TIME", 0);
        }
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            String musicLocalPath = data.getStringExtra("EXTRA_MUSIC_LOCAL_PATH");
            // TextUtils.equals treats two nulls as equal, so only a changed path resets the offset
            // and reopens the track.
            if (!TextUtils.equals(musicLocalPath, previewParams.musicLocalPath)) {
                musicStartTime = 0;
                previewParams.musicLocalPath = musicLocalPath;
                if (!TextUtils.isEmpty(previewParams.musicLocalPath)) {
                    MediaPlayerController.getInstance()
                            .open(Uri.parse(previewParams.musicLocalPath), false);
                }
            }
            // A successful pick with a non-empty path reaches removeNoise whether or not it
            // changed. On a screen opened without music, the first such pick flips noiseRemoved
            // from true to false.
            if (!TextUtils.isEmpty(previewParams.musicLocalPath)) {
                removeNoise(null);
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent("event_enter_video_pre");
        binding = DataBindingUtil.setContentView(this, R.layout.video_preview_layout);
        int camera = AppConfig.getInstance().getInt("camera_index");
        // A stored camera_index above 1 sets the switch as checked.
        binding.setSwitchChecked(camera > 1);
        binding.setActivity(this);
        previewParams = VideoArgs.fromBundle(getIntent().getExtras());
        // Returning here leaves playerController and handler null, which onDestroy checks for.
        if (TextUtils.isEmpty(previewParams.videoPath)) {
            finish();
            return;
        }

        hasMusic = !TextUtils.isEmpty(previewParams.musicLocalPath);
        playerController = new VideoPlayerController(binding.previewSurface);
        playerController.setPlayListener(this);
        noiseRemoved = hasMusic ? false : true;
        binding.setTouchEnabled(noiseRemoved);

        // placement and scaling of the preview depend on the recorded aspect ratio
        switch (previewParams.imageRatio) {
            // Ratio values not listed here leave the player's default size and scale.
            case 1:
                playerController.setSizeDp(17);
                playerController.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;

            case 3:
            case 4:
                playerController.setSizeDp(48);
                playerController.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                playerController.setMarginPx(
                        CameraDisplay.dpToPx(CameraApp.getInstance(), 56));
                break;

            case 2:
                playerController.setSizeDp(48);
                playerController.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
        }
        // Bound to the main looper, so handleMessage always runs on the UI thread.
        handler = new Handler(getMainLooper(), this);
        VideoInfo videoInfo = new VideoInfo(previewParams.videoPath);
        // finish() does not stop this method; the remaining steps still run.
        if (videoInfo.getDurationUs() <= 0L) {
            finish();
        }
        videoToUs = videoInfo.getDurationUs();
        getWindow().getDecorView().setBackground(null);

        if (!TextUtils.isEmpty(previewParams.musicLocalPath)) {
            MediaPlayerController.getInstance().open(Uri.parse(previewParams.musicLocalPath), false);
        }
    }

    /**
     * Each release step is guarded, because the screen may close from onCreate before these
     * objects exist.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished at once for want of a clip.
        if (playerController != null) {
            playerController.release();
        }
        if (videoEditor != null) {
            // Detached so that a render finishing later calls back into nothing.
            videoEditor.setEditListener(null);
        }
        if (handler != null) {
            // Drops a pending 1002 message so it is not handled after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (!TextUtils.isEmpty(previewParams.musicLocalPath)) {
            MediaPlayerController.getInstance().stop();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        playerController.pause();
        if (!TextUtils.isEmpty(previewParams.musicLocalPath)) {
            MediaPlayerController.getInstance().pause();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Set up again on every resume, so a new trim window or mute state from another screen
        // takes effect on return.
        playerController.setup(previewParams.videoPath, videoFromUs, videoToUs, true, noiseRemoved);

        if (!TextUtils.isEmpty(previewParams.musicLocalPath)) {
            // Stopped and reopened so the music restarts from its beginning; onPlayStart then
            // seeks it to the offset.
            MediaPlayerController.getInstance().stop();
            MediaPlayerController.getInstance().open(Uri.parse(previewParams.musicLocalPath), false);
        }
    }

    @Override public boolean handleMessage(Message msg) {
        // A render that completes after this screen is destroyed no longer navigates from it.
        if (msg.what == 1002 && !isDestroyed()) {
            EventTracker.logSaveVideo(previewParams.stickerNames, previewParams.filterName,
                    previewParams.musicName, previewParams.musicLocalPath, noiseRemoved,
                    videoFromUs, videoToUs);
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_LONG).show();
            // Type 2 makes SaveActivity read a video frame for its thumbnail.
            SaveActivity.start(this, outputPath, 2);
            UIHelper.refreshMedia(outputPath);
            finish();
        }
        return true;
    }

    /**
     * The music is realigned to the offset each time video playback starts.
     */
    @Override public void onPlayStart() {
        MediaPlayerController.getInstance().seekTo(musicStartTime);
    }

    @Override public void onPlayStop() {
    }
}

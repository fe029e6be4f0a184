/*
 * Lets the user trim a video to a sub-range and returns the chosen start, end and shifted music
 * offset to the caller. The start method packs the extras, and onCreate reads them back, sets up
 * the player on that range and loads 15 thumbnails on an IO thread for the cut bar. The cut view
 * reports edits through onRangeChanged and onProgressChanged, which update the fromUs, toUs and
 * musicStartTime fields that onClick hands back. While the screen is active, the handler polls the
 * player position every 50 ms to move the progress marker. onResume re-applies the range and
 * restarts polling, onStop pauses playback and lets polling lapse, and onDestroy cancels
 * thumbnails and releases the player.
 */
package com.nordavik.app.modules.preview;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.analytics.EventTracker;
import app.databinding.VideoCutBinding;
import app.gesture.BaseActivity;
import app.player.MediaPlayerController;

import videoplayer.VideoPlayerController;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.lbe.media.video.MediaPlayer;
import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.widgets.VideoCutView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

import io.reactivex.schedulers.Schedulers;

import app.display.CameraDisplay;

public class VideoCutActivity extends BaseActivity implements VideoCutView.OnCutChangeListener, View.OnClickListener, MediaPlayer.IPlayListener {

    private VideoCutBinding binding;
    private VideoPlayerController playerController;

    private String videoPath;
    /**
     * Current selection start in microseconds; onRangeChanged changes it and onClick returns it.
     */
    private long fromUs = 0;
    private long toUs = 0;
    /**
     * Start of the range passed in, fixed after onCreate; onRangeChanged measures the cut view's
     * offsets from it.
     */
    private long originalStart;
    private long originalEnd;
    private DecimalFormat timeFormat;
    /**
     * Kept so onDestroy can cancel frame extraction that is still running.
     */
    private Disposable thumbnailDisposable;


    /**
     * Cleared in onStop; while false the handler returns without posting its next poll, so the
     * polling chain ends.
     */
    private boolean active = true;

    // 音乐
    private String musicPath = "";
    /**
     * Music offset in milliseconds, moved by onRangeChanged by the same amount as the video start
     * and used as the seek target in onPlayStart.
     */
    private int musicStartTime = 0;

    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!active) {
                    return;
                }
                long position = playerController.getPosition();
                // Fraction of the selection played: with fromUs 2,000,000, toUs 6,000,000 and
                // position 3,000,000 this gives 0.25; if toUs equals fromUs the float division
                // yields NaN or infinity, which the range check rejects.
                float progress = ((position - fromUs) * 1.0F) / (toUs - fromUs);
                if (progress >= 0 && progress <= 1) {
                    binding.cutView.setProgress(progress);
                }
                // Polled while the screen is active; onResume starts it again.
                sendEmptyMessageDelayed(0, 50);
            }
        }
    };

    /**
     * The extra keys written here must match those read in onCreate; the result comes back to the
     * caller under reqCode.
     */
    public static void start(Activity activity, int reqCode, String videoPath, String musicPath, long fromUs, long toUs,
                             int musicStartTime) {
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra("extra_video_path", videoPath);
        intent.putExtra("extra_video_to_us", toUs);
        intent.putExtra("extra_video_from_us", fromUs);
        intent.putExtra("EXTRA_MUSIC_LOCAL_PATH", musicPath);
        intent.putExtra("EXTRA_MUSIC_START_TIME", musicStartTime);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 解析视频缩率图，初始化长条
     */
    private void loadThumbnails(final String videoPath) {
        final int count = 15;
        thumbnailDisposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int cutLeftX = CameraDisplay.dpToPx(CameraApp.getInstance(), 64);
                int space = CameraDisplay.getDimensionPixelSize(CameraApp.getInstance(), R.dimen.bitmap_interval);
                // Splits the width right of the cut bar's left inset evenly among the thumbnails,
                // e.g. 1080 px screen, 192 px inset and 4 px spacing give 888 / 15 - 4 = 55 px
                // each.
                int thumbWidth = (screenWidth - cutLeftX) / count - space;
                int thumbHeight = CameraDisplay.dpToPx(VideoCutActivity.this, 48);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videoPath);
                long duration = (toUs - fromUs);
                for (int index = 0; index < count; index++) {
                    // Samples frames evenly from fromUs: with a 15,000,000 µs range, frame 1 is
                    // taken 1,000,000 µs after the start.
                    Bitmap bitmap = media.getFrameAtTime(fromUs + duration * index / count);
                    // A null frame stays null here and is skipped, as RxJava 2 takes no nulls.
                    bitmap = scaleBitmap(bitmap, thumbWidth, thumbHeight);
                    if (bitmap != null) {
                        emitter.onNext(bitmap);
                    }
                }
                // Release failures are only logged, so onComplete is still reached.
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap thumbnail) {
                        if (thumbnail != null) {
                            binding.cutView.addThumbnail(thumbnail);
                        }
                    }
                });
    }

    /**
     * Scales by the larger ratio so both sides cover the target, then crops the top-left corner: a
     * 1920x1080 frame for 55x144 scales by 0.133 to 256x144 and keeps its left 55 px; a null
     * source gives null.
     */
    private Bitmap scaleBitmap(Bitmap sourceBitmap, int dstW, int dstH) {
        Bitmap bitmap = null;
        if (sourceBitmap != null) {
            int srcW = sourceBitmap.getWidth();
            int srcH = sourceBitmap.getHeight();
            float scaleW = dstW / (float) srcW;
            float scaleH = dstH / (float) srcH;
            float scale = Math.max(scaleW, scaleH);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, srcW, srcH, matrix, false);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, dstW, dstH);
        }
        return bitmap;
    }

    @Override
    public void onRangeChanged(float start, float len) {
        // len is added to originalStart, not to the new start, so the cut view's len acts as the
        // end offset from the original start.
        toUs = originalStart + (long) len;
        long newFromUs = playerController.clampStartTime(originalStart + (long) start, toUs);
        // Must run before fromUs is overwritten: moving the start from 2,000,000 to 3,500,000 µs
        // adds 1500 ms to the music offset.
        musicStartTime += (newFromUs - fromUs) / 1000;
        fromUs = newFromUs;
    }

    @Override
    public void onProgressChanged(float progress) {
        // Converts microseconds to seconds with one decimal, e.g. 12,345,678 becomes "12.3s".
        String videoCutTime = timeFormat.format(progress / 1000 / 1000) + "s";
        binding.setVideoPath(videoCutTime);
    }

    @Override
    public int getToolbarLayoutId() {
        return R.drawable.ic_back_white;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.startText) {
            EventTracker.logEvent("event_videocut_done");

            Intent intent = new Intent();
            intent.putExtra("extra_video_from_us", fromUs);
            intent.putExtra("extra_video_to_us", toUs);
            intent.putExtra("EXTRA_MUSIC_START_TIME", musicStartTime);
            // Callers must check for result code 200.
            setResult(200, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent("event_enter_videocut");

        binding = DataBindingUtil.setContentView(this, R.layout.video_cut_layout);
        binding.startText.setOnClickListener(this);

        setToolbar(binding.toolbar);
        setTitleWithOptionalBack(true, "");

        videoPath = getIntent().getStringExtra("extra_video_path");
        // Missing extras default to 0, which gives an empty range.
        fromUs = getIntent().getLongExtra("extra_video_from_us", 0);
        toUs = getIntent().getLongExtra("extra_video_to_us", 0);
        musicPath = getIntent().getStringExtra("EXTRA_MUSIC_LOCAL_PATH");
        musicStartTime = getIntent().getIntExtra("EXTRA_MUSIC_START_TIME", 0);

        playerController = new VideoPlayerController(binding.surfaceView);
        playerController.setup(videoPath, fromUs, toUs, true, true);
        playerController.setBackgroundColor(getResources().getColor(R.color.black));
        playerController.setPlayListener(this);

        // Recorded before any edit so later range changes are measured from the values passed in.
        originalStart = fromUs;
        originalEnd = toUs;
        timeFormat = new DecimalFormat("###,###,###.#");
        String videoCutTime = timeFormat.format((toUs - fromUs) / 1000.0F / 1000.0F) + "s";
        binding.setVideoPath(videoCutTime);

        // The cut bar spans only the passed-in range, not the whole video.
        binding.cutView.setDuration(toUs - fromUs, 1E06F);
        binding.cutView.setVideoCutProgressChangeListener(this);
        loadThumbnails(videoPath);

        getWindow().getDecorView().setBackgroundColor(0xFF000000);
        // getStringExtra gives null when the extra is absent; TextUtils.isEmpty covers null and
        // "", so no music is opened then.
        if (!TextUtils.isEmpty(musicPath)) {
            MediaPlayerController.getInstance().open(Uri.parse(musicPath), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops thumbnails from reaching the binding after the screen is gone.
        if (thumbnailDisposable != null) {
            thumbnailDisposable.dispose();
        }
        playerController.release();
        // Pending polls are removed before the handler is dropped so no queued message runs after
        // release.
        handler.removeMessages(0);
        handler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music pauses here in onPause, while the video pauses later, in onStop.
        if (!TextUtils.isEmpty(musicPath)) {
            MediaPlayerController.getInstance().pause();
        }
    }

    @Override
    public void onPlayStart() {
        if (!TextUtils.isEmpty(musicPath)) {
            // Each time the video starts playing, the music seeks to the offset so the two stay
            // aligned with the current trim.
            MediaPlayerController.getInstance().seekTo(musicStartTime);
        }
    }

    @Override
    public void onPlayStop() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新加载当前选中的时长
        playerController.setup(videoPath, fromUs, toUs, true, true);
        active = true;
        // Clears any queued poll first so resuming never runs two polling chains at once.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        if (!TextUtils.isEmpty(musicPath)) {
            MediaPlayerController.getInstance().resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerController.pause();
        active = false;
    }
}

// Stand-in for the video player controller of the com.lbe media library (not served): no decoding.
// It plays the range of a clip on a clock, 33 ms a frame, on the main looper, telling its listener
// when playback starts and stops; the surface shows a plain colour.
package videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lbe.media.video.MediaPlayer;
import com.lbe.media.video.VideoInfo;

public class VideoPlayerController {

    private static final long FRAME_MS = 33L;

    private final SurfaceView surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer.IPlayListener playListener;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private String path;
    private long fromUs;
    private long toUs;
    private boolean loop;
    private boolean muted;
    private boolean playing;
    /** Position in the clip, in microseconds. */
    private long positionUs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            positionUs += FRAME_MS * 1000L;
            if (positionUs >= toUs) {
                stopPlaying();
                if (loop) {
                    startPlaying();
                }
                return;
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public VideoPlayerController(SurfaceView surface) {
        this.surface = surface;
    }

    public void setPlayListener(MediaPlayer.IPlayListener playListener) {
        this.playListener = playListener;
    }

    /** The surface's height in dp. */
    public void setSizeDp(int dp) {
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        if (params != null) {
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    surface.getResources().getDisplayMetrics());
            surface.setLayoutParams(params);
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** The surface's top margin in px. */
    public void setMarginPx(int px) {
        if (surface.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) surface.getLayoutParams()).topMargin = px;
            surface.requestLayout();
        }
    }

    public void setBackgroundColor(int color) {
        surface.setBackgroundColor(color);
    }

    /**
     * Opens path and plays fromUs..toUs (toUs 0: to the clip's end), from the start, looping or
     * not, muted or not. The listener hears onPlayStart on the next turn of the main looper.
     */
    public void setup(String path, long fromUs, long toUs, boolean loop, boolean muted) {
        stopPlaying();
        this.path = path;
        long durationUs = new VideoInfo(path).getDurationUs();
        this.fromUs = Math.max(0L, fromUs);
        this.toUs = toUs > 0L ? Math.min(toUs, durationUs) : durationUs;
        this.loop = loop;
        this.muted = muted;
        startPlaying();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getPath() {
        return path;
    }

    /** Position in the clip, in microseconds. */
    public long getPosition() {
        return positionUs;
    }

    /** start within 0..endUs. */
    public long clampStartTime(long startUs, long endUs) {
        return Math.max(0L, Math.min(startUs, endUs));
    }

    public void pause() {
        stopPlaying();
    }

    public void release() {
        stopPlaying();
        handler.removeCallbacksAndMessages(null);
        playListener = null;
    }

    private void startPlaying() {
        if (toUs <= fromUs) {
            return;
        }
        positionUs = fromUs;
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && playListener != null) {
                    playListener.onPlayStart();
                }
            }
        });
        handler.postDelayed(tick, FRAME_MS);
    }

    private void stopPlaying() {
        handler.removeCallbacks(tick);
        if (playing) {
            playing = false;
            if (playListener != null) {
                playListener.onPlayStop();
            }
        }
    }
}

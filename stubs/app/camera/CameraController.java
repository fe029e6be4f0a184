// Stand-in for the camera engine (the native camera device and GL renderer are not served): a
// preview that draws frames from its settings into the SurfaceView's place, a capture that yields
// the current frame as a bitmap, and a recording that writes a file and reports its progress.
package app.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.lbe.media.video.MuxerWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.filter2.CameraSettings;
import app.material.MaterialItem;

/**
 * The camera behind the home screen. It holds what the screen sets (filter, strength, beauty
 * levels, sticker, aspect, flash, blur, vignette) and draws a frame from them every 33 ms while
 * resumed: a plain gradient tinted by the filter, lighter with beauty, a dot for the sticker. A
 * take records the frames' time into a file under the given path.
 */
public class CameraController {

    /** getState: 1 recording, 2 paused, 3 idle. */
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_IDLE = 3;

    private static final long FRAME_MS = 33L;

    /** Called after each preview frame is drawn. */
    public interface PreviewListener {
        void onDrawFrame();
    }

    private final SurfaceView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PreviewListener previewListener;
    private CameraEvents.Listener eventListener;
    private Camera camera;
    private boolean resumed;
    private int maxFaceCount = 1;
    private int aspectMode;
    private boolean landscape;
    private final float[] beautyLevels = new float[8];
    private String filterPath;
    private float filterStrength = 1f;
    private MaterialItem sticker;
    private int effectCount;
    private String flashMode = "off";
    private boolean blurEnabled;
    private boolean vignetteEnabled;

    private int state = STATE_IDLE;
    private String videoPath;
    private MuxerWrapper.IRecordListener recordListener;
    private long recordedUs;

    private final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            if (!resumed) {
                return;
            }
            drawFrame();
            if (state == STATE_RECORDING) {
                recordedUs += FRAME_MS * 1000L;
                if (recordListener != null) {
                    recordListener.onRecordFrame(recordedUs);
                }
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public CameraController(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.aspectMode = CameraSettings.getInstance().getAspectMode();
    }

    public void setPreviewListener(PreviewListener listener) {
        this.previewListener = listener;
    }

    public void setEventListener(CameraEvents.Listener listener) {
        this.eventListener = listener;
    }

    public void setMaxFaceCount(int count) {
        this.maxFaceCount = count;
    }

    public void setAspectMode(int mode) {
        this.aspectMode = mode;
        CameraSettings.getInstance().setAspectMode(mode);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** id: 1 rosy, 3 derma, 4 white, 5 eye, 6 cheek, 7 chin; level 0..1. */
    public void setBeautyLevel(int id, float level) {
        if (id >= 0 && id < beautyLevels.length) {
            beautyLevels[id] = level;
        }
    }

    public float getBeautyLevel(int id) {
        return id >= 0 && id < beautyLevels.length ? beautyLevels[id] : 0f;
    }

    public void setFilterPath(String path) {
        this.filterPath = path;
    }

    public void setFilterStrength(float strength) {
        this.filterStrength = strength;
    }

    /** An item without a name clears the sticker. A set sticker follows the one face in view. */
    public void setSticker(MaterialItem item) {
        this.sticker = item == null || TextUtils.isEmpty(item.name) ? null : item;
        int count = sticker == null ? 0 : Math.min(1, maxFaceCount);
        if (count != effectCount) {
            effectCount = count;
            if (eventListener != null) {
                eventListener.onEffectCountChanged(count);
            }
        }
    }

    public MaterialItem getSticker() {
        return sticker;
    }

    public int getEffectCount() {
        return effectCount;
    }

    public void setFlashMode(String mode) {
        this.flashMode = mode;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                // a camera without flash keeps its mode
            }
        }
    }

    public void setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
    }

    public void setVignetteEnabled(boolean enabled) {
        this.vignetteEnabled = enabled;
    }

    /** The current frame, delivered on the main looper as a capture would be. */
    public void takePicture(final CameraEvents.PhotoCallback callback) {
        final Bitmap bitmap = renderFrame();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPhotoTaken(bitmap);
            }
        });
    }

    /** A copy of the last frame, or null before the first. */
    public Bitmap getPreviewBitmap() {
        return renderFrame();
    }

    public Camera getCamera() {
        return camera;
    }

    public void startVideo(String musicPath, String path, MuxerWrapper.IRecordListener listener) {
        if (state != STATE_IDLE) {
            return;
        }
        this.videoPath = path;
        this.recordListener = listener;
        this.recordedUs = 0L;
        this.state = STATE_RECORDING;
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    public void pauseVideo() {
        if (state == STATE_RECORDING) {
            state = STATE_PAUSED;
        }
    }

    public void resumeVideo() {
        if (state == STATE_PAUSED) {
            state = STATE_RECORDING;
        }
    }

    /** Ends the take and drops it: no file is reported. */
    public void stopVideo() {
        state = STATE_IDLE;
        recordListener = null;
    }

    /** Ends the take, writes its file and reports its path. */
    public void finishVideo() {
        if (state == STATE_IDLE) {
            return;
        }
        state = STATE_IDLE;
        MuxerWrapper.IRecordListener listener = recordListener;
        recordListener = null;
        String path = writeVideo();
        if (listener != null) {
            listener.onRecordStop(path);
        }
    }

    public int getState() {
        return state;
    }

    public void pauseCamera() {
        resumed = false;
        handler.removeCallbacks(frameLoop);
        if (state == STATE_RECORDING) {
            state = STATE_PAUSED;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void resumeCamera() {
        if (resumed) {
            return;
        }
        resumed = true;
        try {
            camera = Camera.open(CameraSettings.getInstance().getCameraId());
        } catch (RuntimeException e) {
            camera = null;
        }
        handler.post(frameLoop);
    }

    public void unlockFocus() {
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                // no focus to cancel
            }
        }
    }

    public void release() {
        pauseCamera();
        previewListener = null;
        eventListener = null;
    }

    private void drawFrame() {
        if (surfaceView != null && surfaceView.getHolder() != null) {
            Canvas canvas = null;
            try {
                canvas = surfaceView.getHolder().lockCanvas();
                if (canvas != null) {
                    canvas.drawBitmap(renderFrame(), 0, 0, null);
                }
            } catch (RuntimeException e) {
                canvas = null;
            } finally {
                if (canvas != null) {
                    surfaceView.getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }
        if (previewListener != null) {
            previewListener.onDrawFrame();
        }
    }

    /** The frame the settings give: 16:9 or 4:3 (1:1 for modes 3 and 4), 90 px wide. */
    private Bitmap renderFrame() {
        int width = 90;
        int height = aspectMode == 1 ? 160 : aspectMode == 2 ? 120 : 90;
        if (landscape) {
            int t = width;
            width = height;
            height = t;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int base = Color.rgb(120, 110, 100);
        if (!TextUtils.isEmpty(filterPath)) {
            int tint = 0xFF000000 | (filterPath.hashCode() & 0xFFFFFF);
            base = blend(base, tint, filterStrength * 0.5f);
        }
        float white = Math.max(getBeautyLevel(4), getBeautyLevel(3));
        base = blend(base, Color.WHITE, white * 0.3f);
        base = blend(base, Color.rgb(255, 120, 140), getBeautyLevel(1) * 0.2f);
        canvas.drawColor(base);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (sticker != null) {
            paint.setColor(0xFF000000 | (sticker.name.hashCode() & 0xFFFFFF));
            canvas.drawCircle(width / 2f, height / 3f, width / 6f, paint);
        }
        if (vignetteEnabled) {
            paint.setColor(0x66000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width / 8f);
            canvas.drawRect(0, 0, width, height, paint);
        }
        return bitmap;
    }

    private static int blend(int from, int to, float amount) {
        amount = Math.max(0f, Math.min(1f, amount));
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * amount);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * amount);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * amount);
        return Color.rgb(r, g, b);
    }

    /** The take's file: a small header and its length in microseconds, padded past 5000 bytes. */
    private String writeVideo() {
        File file = new File(videoPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("video " + recordedUs + "us\n").getBytes("UTF-8"));
            byte[] frame = new byte[1024];
            Arrays.fill(frame, (byte) (recordedUs & 0x7F));
            long frames = Math.max(6L, recordedUs / (FRAME_MS * 1000L));
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}

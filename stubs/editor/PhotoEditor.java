// Stand-in for the GL photo editor (the native GL renderer is not served): it keeps the photo and
// what the screen sets, draws the edited photo into the SurfaceView's place, and saves it with
// the filter really applied (a colour matrix from the filter's LUT), rotated, with the watermark.
package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The photo editor of the preview screen. A filter is a LUT image; here its mean colour tints the
 * photo through a colour matrix, scaled by the strength (0..1). The watermark is a raw image drawn
 * in the bottom-right corner at a fifth of the photo's width.
 */
public class PhotoEditor {

    private final SurfaceView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PhotoEditorApi.DrawListener drawListener;
    private Bitmap source;
    private int rotation;
    private int gravity = Gravity.CENTER;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int topOffset;
    private int watermarkRes;
    private int filterColor = Color.WHITE;
    private float strength = 1f;

    public PhotoEditor(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setDrawListener(PhotoEditorApi.DrawListener listener) {
        this.drawListener = listener;
    }

    /** Degrees the photo is turned by, clockwise. */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /** A raw resource holding the watermark image; 0 for none. */
    public void setWatermark(int rawRes) {
        this.watermarkRes = rawRes;
    }

    public void setImagePath(String path) {
        setBitmap(BitmapFactory.decodeFile(path));
    }

    public void setBitmap(Bitmap bitmap) {
        this.source = bitmap;
        render();
    }

    /** The LUT image of the filter; null or empty for none. */
    public void setFilterPath(String path) {
        this.filterColor = Color.WHITE;
        if (!TextUtils.isEmpty(path)) {
            Bitmap lut = BitmapFactory.decodeFile(path);
            if (lut != null) {
                filterColor = meanColor(lut);
            }
        }
        render();
    }

    public void setStrength(float strength) {
        this.strength = Math.max(0f, Math.min(1f, strength));
    }

    public float getStrength() {
        return strength;
    }

    /** Draws the edited photo into the view and tells the listener, on the main thread. */
    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null) {
                    return;
                }
                if (surfaceView != null && surfaceView.getHolder() != null) {
                    Canvas canvas = null;
                    try {
                        canvas = surfaceView.getHolder().lockCanvas();
                        if (canvas != null) {
                            Bitmap frame = edit(false);
                            canvas.drawColor(Color.BLACK);
                            canvas.drawBitmap(frame, null, new RectF(getCropRect()), null);
                        }
                    } catch (RuntimeException e) {
                        canvas = null;
                    } finally {
                        if (canvas != null) {
                            surfaceView.getHolder().unlockCanvasAndPost(canvas);
                        }
                    }
                }
                if (drawListener != null) {
                    drawListener.onDrawFrame();
                }
            }
        });
    }

    /** Where the photo sits in the view, from the scale type, gravity and top offset. */
    public Rect getCropRect() {
        int viewWidth = surfaceView != null ? surfaceView.getWidth() : 0;
        int viewHeight = surfaceView != null ? surfaceView.getHeight() : 0;
        if (source == null || viewWidth <= 0 || viewHeight <= 0) {
            return new Rect(0, 0, viewWidth, viewHeight);
        }
        boolean turned = rotation % 180 != 0;
        float photoWidth = turned ? source.getHeight() : source.getWidth();
        float photoHeight = turned ? source.getWidth() : source.getHeight();
        float scale = scaleType == ImageView.ScaleType.CENTER_CROP
                ? Math.max(viewWidth / photoWidth, viewHeight / photoHeight)
                : Math.min(viewWidth / photoWidth, (viewHeight - topOffset) / photoHeight);
        int width = Math.round(photoWidth * scale);
        int height = Math.round(photoHeight * scale);
        int left = (viewWidth - width) / 2;
        int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                ? topOffset : (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** Delivers the edited photo with its watermark to the callback on the main thread. */
    public void save(final PhotoEditorApi.SaveCallback callback) {
        final Bitmap result = source == null ? null : edit(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSaved(result);
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        drawListener = null;
        source = null;
    }

    private Bitmap edit(boolean withWatermark) {
        Matrix turn = new Matrix();
        turn.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), turn, true);
        Bitmap out = Bitmap.createBitmap(rotated.getWidth(), rotated.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filterMatrix()));
        canvas.drawBitmap(rotated, 0, 0, paint);
        if (withWatermark && watermarkRes != 0) {
            drawWatermark(canvas, out.getWidth(), out.getHeight());
        }
        return out;
    }

    /** Each channel is multiplied by the LUT's mean of that channel, blended in by strength. */
    private ColorMatrix filterMatrix() {
        float r = 1f + (Color.red(filterColor) / 255f - 1f) * strength;
        float g = 1f + (Color.green(filterColor) / 255f - 1f) * strength;
        float b = 1f + (Color.blue(filterColor) / 255f - 1f) * strength;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(r, g, b, 1f);
        return matrix;
    }

    private void drawWatermark(Canvas canvas, int width, int height) {
        Context context = surfaceView.getContext();
        Bitmap mark;
        try (InputStream in = context.getResources().openRawResource(watermarkRes)) {
            mark = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return;
        }
        if (mark == null) {
            return;
        }
        int markWidth = Math.max(1, width / 5);
        int markHeight = Math.max(1, markWidth * mark.getHeight() / mark.getWidth());
        int margin = width / 40;
        canvas.drawBitmap(mark, null, new Rect(width - margin - markWidth, height - margin - markHeight,
                width - margin, height - margin), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    private static int meanColor(Bitmap bitmap) {
        long r = 0, g = 0, b = 0;
        int count = bitmap.getWidth() * bitmap.getHeight();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
            }
        }
        return Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
    }
}

/*
 * Transformation that merges loaded bitmaps into one square grid image, used as the merge step of
 * ImageLoader's merged requests. Cell size comes from SizeProvider's album size when the object is
 * built. With fewer than four usable bitmaps, the first one is returned as is. Otherwise each
 * bitmap is centre-cropped into a cell on a white background. The result comes from the shared
 * Glide bitmap pool.
 */
package app.gallery.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.display.CameraDisplay;

import com.nordavik.app.CameraApp;
import com.nordavik.app.utility.SizeProvider;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class GridMergeTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private int targetSize;
    private int cellSize;
    private int minCount;
    private int gap;
    private int margin;
    private int albumSize;

    public GridMergeTransformation(Context context) {
        Context app = context.getApplicationContext();
        this.bitmapPool = Glide.get(app).getBitmapPool();

        albumSize = SizeProvider.getGalleryAlbumSize();
        targetSize = albumSize;
        gap = CameraDisplay.dpToPx(app, 0);
        // Integer division drops any odd pixel. For example, an album size of 201 with gap 0 gives
        // cellSize 100 and a 200-pixel output.
        cellSize = (albumSize - gap) / 2;
        margin = CameraDisplay.dpToPx(app, 0);
        minCount = 4;
    }

    private Bitmap.Config pickConfig(List<Resource<Bitmap>> bitmaps) {
        // RGB_565 is used unless some loaded bitmap is ARGB_8888; bitmaps in any other config
        // still lead to RGB_565.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        for (Resource<Bitmap> item : bitmaps) {
            Bitmap bitmap = item.get();
            if (bitmap != null && bitmap.getConfig() != null) {
                if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                    config = Bitmap.Config.ARGB_8888;
                    break;
                }
            }
        }
        return config;
    }

    @Override
    public Resource<Bitmap> transform(List<Resource<Bitmap>> resources, int outWidth, int outHeight) {
        List<Bitmap> bitmaps = new ArrayList<>(resources.size());
        for (Resource<Bitmap> item : resources) {
            if (item != null && item.get() != null)
                bitmaps.add(item.get());
        }
        int size = bitmaps.size();
        if (size < minCount) {
            // Fewer than minCount non-null bitmaps skips merging. The first bitmap is returned, or
            // Glide's obtain on null, which gives null.
            return BitmapResource.obtain(size > 0 ? bitmaps.get(0) : null, bitmapPool);
        }
        Bitmap merged = null;

        try {

            // The output is always two cells plus one gap on each side, whatever outWidth and
            // outHeight ask for.
            merged = Bitmap.createBitmap(cellSize * 2 + gap, (cellSize * 2 + gap), pickConfig(resources));
            Canvas canvas = new Canvas(merged);
            // drawBitmap is given no paint, so this filter on the canvas is what smooths the
            // scaled cells.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            int count = resources.size();

            canvas.save();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            RectF dst = new RectF(0, 0, cellSize, cellSize);

            // A cell whose bitmap is null stays white, and later images keep their own cells
            // instead of moving up.
            canvas.drawColor(Color.WHITE);
            Matrix m = new Matrix();
            Rect src = new Rect();
            for (int i = 0; i < count; i++) {
                Resource<Bitmap> ref = resources.get(i);
                Bitmap bitmap = ref.get();
                if (bitmap != null) {
                    m.reset();
                    // center-crop each bitmap into its cell of a two-row grid
                    int translateX = (i / 2) * (cellSize + gap);
                    // Index 0 is top-left, 1 bottom-left, 2 top-right and 3 bottom-right. From
                    // index 4 on, the x offset lies past the canvas width.
                    int translateY = (i % 2) * (cellSize + gap);
                    // For example, a 300 by 200 bitmap gives minSize 200, dx 50 and dy 0. The
                    // source is then (50,0,250,200), scaled into the cellSize square.
                    int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    int dx = (bitmap.getWidth() - minSize) / 2;
                    int dy = (bitmap.getHeight() - minSize) / 2;
                    src.set(dx, dy, dx + minSize, dy + minSize);
                    canvas.translate(translateX, translateY);
                    canvas.drawBitmap(bitmap, src, dst, null);
                    // Translating back keeps each cell's offset independent of the one before.
                    canvas.translate(-translateX, -translateY);
                }
            }
            canvas.restore();
        } catch (OutOfMemoryError e) {
            // On out-of-memory the app's low-memory handling runs. merged is then null if
            // allocation failed, or partly drawn if drawing failed, and is returned either way.
            CameraApp.getInstance().onLowMemory();
            StringBuilder sb = new StringBuilder();
            sb.append("merge() error:").append(e.getMessage());
        }
        return BitmapResource.obtain(merged, bitmapPool);
    }

    @Override
    public String getId() {
        // The interface asks for a unique id; this one is the class name plus "1".
        return GridMergeTransformation.class.getName() + "1";
    }

}

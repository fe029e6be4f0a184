/*
 * Draws a bitmap through a BitmapShader, clipped to a rectangle, an oval, or a rectangle whose
 * corners share one radius, with an optional stroked border. Bounds and scale-type changes run
 * updateShaderMatrix, which computes the rectangle the image occupies (inset by half the border
 * width) and the matrix that maps bitmap pixels into it, then flags the shader as stale. draw
 * rebuilds a stale shader and paints the shape; drawCornerFills and drawCornerBorderLines paint
 * disabled corners back to square. Static helpers rasterise other drawables, recursing into
 * LayerDrawable layers, so they can be wrapped the same way.
 */
package app.image.round;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

/**
 * Can use In the following scenarios:
 * - 圆角裁剪： 在各个角上设置半径不相同的圆角、也可以设置不要圆角的角
 * - 圆形裁剪：
 * - 图片裁剪：通过多种ScaleType转换
 * - 可选添加外边框。并且边框转角会根据裁剪自适应
 * - 可选择设置TileModeX和TileModeY.
 */

public class RoundedBitmapDrawable extends Drawable {

    /**
     * Bounds last passed to onBoundsChange; every scale type measures against this.
     */
    private final RectF bounds = new RectF();
    /**
     * The area actually filled with the bitmap. It is set equal to borderRect at the end of
     * updateShaderMatrix, so the border stroke is centred on the image edge.
     */
    private final RectF viewBounds = new RectF();
    /**
     * The bitmap in its own pixel coordinates; it is the source rectangle for every setRectToRect
     * call.
     */
    private final RectF bitmapRect = new RectF();
    private final RectF borderRect = new RectF();
    /**
     * Maps bitmap pixels into view coordinates; it is installed on the shader only when both tile
     * modes are CLAMP.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint;
    private final Paint borderPaint;
    private final int bitmapWidth;
    private final int bitmapHeight;
    private final Bitmap bitmap;
    /**
     * Scratch rectangle reused by drawCornerFills, so drawing the corners allocates nothing.
     */
    private final RectF tmpRect = new RectF();

    private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
    /**
     * Starts true so the first draw creates the shader.
     */
    private boolean shaderDirty = true;

    private float cornerRadius;
    /**
     * Indexed top-left, top-right, bottom-right, bottom-left, in the order setCornerRadii writes
     * them.
     */
    private final boolean[] cornerEnabled;

    private boolean oval;

    private float borderWidth;
    private ColorStateList borderColor;

    private ImageView.ScaleType scaleType;

    /**
     * The bitmap must be non-null because its size is read at once; fromBitmap returns null
     * instead of calling this for a null bitmap. The defaults are no rounding, all corners
     * enabled, no border, a black border colour and FIT_CENTER.
     */
    public RoundedBitmapDrawable(Bitmap bitmap) {
        cornerRadius = 0;
        cornerEnabled = new boolean[]{true, true, true, true};
        oval = false;
        borderWidth = 0;
        borderColor = ColorStateList.valueOf(Color.BLACK);
        scaleType = ImageView.ScaleType.FIT_CENTER;

        this.bitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // Resolves the colour for the drawable's current state, falling back to black.
        borderPaint.setColor(borderColor.getColorForState(getState(), Color.BLACK));
        borderPaint.setStrokeWidth(borderWidth);
    }

    private static boolean allFalse(boolean[] testSet) {
        for (boolean element : testSet) {
            if (element) {
                return false;
            }
        }
        return true;
    }

    private static boolean anyTrue(boolean[] testSet) {
        for (boolean element : testSet) {
            if (element) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        final Bitmap bitmap;
        // Drawables without an intrinsic size report -1, so each side is clamped to at least 2
        // pixels; a ColorDrawable becomes a 2x2 bitmap that the shader later stretches.
        final int intrinsicWidth = Math.max(drawable.getIntrinsicWidth(), 2);
        final int intrinsicHeight = Math.max(drawable.getIntrinsicHeight(), 2);
        try {
            // Any Exception thrown while creating or drawing the bitmap prints the stack trace and
            // makes the method return null.
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // The drawable's own bounds are overwritten so it fills the new bitmap.
            drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
            drawable.draw(bitmapCanvas);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    public static RoundedBitmapDrawable fromBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            return new RoundedBitmapDrawable(bitmap);
        } else {
            return null;
        }
    }

    /**
     * Returns the argument unchanged when it is already rounded, and the original drawable when
     * rasterising fails, so every non-null input yields something drawable; null input yields
     * null.
     */
    public static Drawable wrap(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof RoundedBitmapDrawable) {
                return drawable;
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) drawable;
                int num = ld.getNumberOfLayers();
                for (int i = 0; i < num; i++) {
                    Drawable d = ld.getDrawable(i);
                    // Each layer is wrapped recursively and swapped in by its id, so the same
                    // LayerDrawable comes back with its layers replaced.
                    ld.setDrawableByLayerId(ld.getId(i), wrap(d));
                }
                return ld;
            }
            // A BitmapDrawable shares its existing bitmap; any other drawable is rendered at its
            // intrinsic size.
            Bitmap bm = drawableToBitmap(drawable);
            if (bm != null) {
                return new RoundedBitmapDrawable(bm);
            } else {
                return drawable;
            }
        } else {
            return null;
        }
    }

    /**
     * drawRoundRect rounds all four corners, so for each disabled corner this paints a cr-by-cr
     * square with the same shader paint, restoring the square image corner. Example: viewBounds
     * (10,10)-(110,60) with cr 8 and top-right disabled fills (102,10)-(110,18).
     */
    private void drawCornerFills(Canvas canvas) {
        // If no corners are enabled, don't waste time here.
        if (allFalse(cornerEnabled)) {
            return;
        }

        // If the corner radius is 0, don't waste time here.
        if (cornerRadius == 0) {
            return;
        }

        final float l, t, r, b;
        l = viewBounds.left;
        t = viewBounds.top;
        // These equal viewBounds.right and viewBounds.bottom.
        r = l + viewBounds.width();
        b = t + viewBounds.height();

        final float cr = cornerRadius;

        if (!cornerEnabled[0]) {
            // Draw square on top-left
            tmpRect.set(l, t, l + cr, t + cr);
            canvas.drawRect(tmpRect, bitmapPaint);
        }

        if (!cornerEnabled[1]) {
            // Draw square on top-right
            tmpRect.set(r - cr, t, r, t + cr);
            canvas.drawRect(tmpRect, bitmapPaint);
        }

        if (!cornerEnabled[2]) {
            // Draw square on bottom-right
            tmpRect.set(r - cr, b - cr, r, b);
            canvas.drawRect(tmpRect, bitmapPaint);
        }

        if (!cornerEnabled[3]) {
            // Draw square on bottom-left
            tmpRect.set(l, b - cr, cr + l, b);
            canvas.drawRect(tmpRect, bitmapPaint);
        }
    }

    /**
     * Straight border segments replace the arc of the rounded border at each disabled corner. This
     * must run after drawCornerFills, which paints over the inner half of that arc.
     */
    private void drawCornerBorderLines(Canvas canvas) {
        // If no corners are enabled, don't waste time here.
        if (allFalse(cornerEnabled)) {
            return;
        }

        // If the corner radius is 0, don't waste time here.
        if (cornerRadius == 0) {
            return;
        }

        final float l, t, r, b;
        l = viewBounds.left;
        t = viewBounds.top;
        r = l + viewBounds.width();
        b = t + viewBounds.height();

        final float cr = cornerRadius;
        // Segments reach bw past the corner so the stroke fills the square corner point. With a
        // 4-pixel border, bw is 2 and the top-left horizontal line runs from l-2 to l+cr.
        final float bw = borderWidth / 2;

        if (!cornerEnabled[0]) {
            // Draw border lines on top-left
            canvas.drawLine(l - bw, t, l + cr, t, borderPaint);
            canvas.drawLine(l, t - bw, l, t + cr, borderPaint);
        }

        if (!cornerEnabled[1]) {
            // Draw border lines on top-right
            canvas.drawLine(r - cr - bw, t, r, t, borderPaint);
            canvas.drawLine(r, t - bw, r, t + cr, borderPaint);
        }

        if (!cornerEnabled[2]) {
            // Draw border lines on bottom-right
            canvas.drawLine(r - cr - bw, b, r + bw, b, borderPaint);
            canvas.drawLine(r, b - cr, r, b, borderPaint);
        }

        if (!cornerEnabled[3]) {
            // Draw border lines on bottom-left
            canvas.drawLine(l - bw, b, l + cr, b, borderPaint);
            canvas.drawLine(l, b - cr, l, b, borderPaint);
        }
    }

    /**
     * Every branch leaves borderRect as the fitted image area inset by half the border width, and
     * shaderMatrix mapping bitmapRect onto the image's area. The border is stroked centred on
     * borderRect, so its outer half reaches the edge of the fitted area.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx;
        float dy;
        switch (scaleType) {
            case CENTER: {
                borderRect.set(bounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.reset();
                // No scaling; the bitmap is centred in the inset area, with the offset rounded to
                // whole pixels by +0.5. A 60-pixel-wide bitmap in a 100-pixel area starts at x 20.
                shaderMatrix.setTranslate((int) ((borderRect.width() - bitmapWidth) * 0.5f + 0.5f),
                        (int) ((borderRect.height() - bitmapHeight) * 0.5f + 0.5f));
                break;
            }

            case CENTER_CROP: {
                borderRect.set(bounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.reset();

                // Cross-multiplied aspect test: when the bitmap is relatively wider, height sets
                // the scale and the overflow is cropped left and right. Example: area 100x50 and
                // bitmap 200x200 give 10000 < 20000, so width decides: scale 0.5, dy -25, and 25
                // pixels are cropped at top and bottom.
                if (bitmapWidth * borderRect.height() > borderRect.width() *
                        bitmapHeight) {
                    scale = borderRect.height() / (float) bitmapHeight;
                    dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
                    dy = 0;
                } else {
                    scale = borderRect.width() / (float) bitmapWidth;
                    dx = 0;
                    dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
                }

                shaderMatrix.setScale(scale, scale);
                shaderMatrix
                        .postTranslate((int) (dx + 0.5f) + borderWidth / 2, (int) (dy + 0.5f) + borderWidth / 2);
                break;
            }

            case CENTER_INSIDE: {
                shaderMatrix.reset();

                // Bitmaps that already fit are not enlarged; larger ones shrink by the smaller of
                // the two ratios so both sides fit.
                if (bitmapWidth <= bounds.width() && bitmapHeight <= bounds.height()) {
                    scale = 1f;
                } else {
                    scale = Math.min(bounds.width() / (float) bitmapWidth, bounds.height()
                            / (float) bitmapHeight);
                }

                dx = (int) ((bounds.width() - bitmapWidth * scale) * 0.5f + 0.5f);
                dy = (int) ((bounds.height() - bitmapHeight * scale) * 0.5f + 0.5f);

                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(dx, dy);

                // The placed bitmap's rectangle is mapped and inset for the border, then the
                // matrix is replaced by a FILL mapping onto it. The image therefore shrinks
                // slightly to sit inside the border rather than under it.
                borderRect.set(bitmapRect);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            }

            case FIT_END: {
                borderRect.set(bitmapRect);
                // END keeps the aspect ratio and aligns the image to the bottom-right of bounds;
                // the following steps inset it for the border, as in CENTER_INSIDE.
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.END);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            }

            case FIT_START: {
                borderRect.set(bitmapRect);
                // START does the same, aligned to the top-left.
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.START);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            }

            case FIT_CENTER:
            // MATRIX and any other scale type land here, which centres the image and keeps its
            // aspect ratio.
            default:
                borderRect.set(bitmapRect);
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.CENTER);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            case FIT_XY:
                // Stretches the bitmap over the inset bounds, ignoring its aspect ratio.
                borderRect.set(bounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.reset();
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
        }

        viewBounds.set(borderRect);
        // The new matrix takes effect on the next draw, which rebuilds the shader.
        shaderDirty = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The shader is recreated only on first draw, after a tile-mode change or after the shader
        // matrix is recomputed. The local matrix
        // is applied only when both axes CLAMP, so repeated or mirrored tiles use the bitmap's own
        // pixel size.
        if (shaderDirty) {
            Shader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
            if (tileModeX == Shader.TileMode.CLAMP && tileModeY == Shader.TileMode.CLAMP) {
                shader.setLocalMatrix(shaderMatrix);
            }
            bitmapPaint.setShader(shader);
            shaderDirty = false;
        }

        if (oval) {
            // Both ovals use the same rectangle, since viewBounds equals borderRect, so the stroke
            // straddles the image edge.
            if (borderWidth > 0) {
                canvas.drawOval(viewBounds, bitmapPaint);
                canvas.drawOval(borderRect, borderPaint);
            } else {
                canvas.drawOval(viewBounds, bitmapPaint);
            }
        } else if (anyTrue(cornerEnabled)) {
            // One radius serves every enabled corner; disabled corners are squared afterwards.
            final float r = cornerRadius;
            if (borderWidth > 0) {
                canvas.drawRoundRect(viewBounds, r, r, bitmapPaint);
                canvas.drawRoundRect(borderRect, r, r, borderPaint);
                // Order matters: the image, then the rounded border, then square fills over
                // disabled corners (which also cover part of the border arc), then straight border
                // lines over those corners.
                drawCornerFills(canvas);
                drawCornerBorderLines(canvas);
            } else {
                canvas.drawRoundRect(viewBounds, r, r, bitmapPaint);
                drawCornerFills(canvas);
            }
        } else {
            // Reached when every corner is disabled, so a plain rectangle is drawn and
            // cornerRadius plays no part.
            canvas.drawRect(viewBounds, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRect(borderRect, borderPaint);
            }
        }
    }

    @Override
    public int getAlpha() {
        return bitmapPaint.getAlpha();
    }

    @Override
    public ColorFilter getColorFilter() {
        return bitmapPaint.getColorFilter();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because rounded corners, ovals and unfilled areas around a
        // fitted image stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public RoundedBitmapDrawable setBorderColor(ColorStateList colors) {
        if (colors == null) {
            // A null list gives a transparent border.
            colors = ColorStateList.valueOf(Color.TRANSPARENT);
        }

        borderColor = colors;
        borderPaint.setColor(borderColor.getColorForState(getState(), Color.BLACK));
        return this;
    }

    public RoundedBitmapDrawable setBorderWidth(float width) {
        // Only the stroke changes here. The border inset in updateShaderMatrix picks up the new
        // borderWidth the next time bounds or the scale type change.
        borderWidth = width;
        borderPaint.setStrokeWidth(borderWidth);
        return this;
    }

    @Override
    public boolean isStateful() {
        // Only the border colour depends on state; the image ignores it.
        return borderColor.isStateful();
    }

    /***
     * <h1>仅可指定四个顶点中的半径相同的一种或者多种</h1>
     */
    public RoundedBitmapDrawable setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Distinct non-zero radii are gathered. With one value, e.g. (12, 0, 12, 0), cornerRadius
        // becomes 12 and only the top-left and bottom-right corners are rounded. With different
        // values, the HashSet's iteration order, not argument order, picks the radius.
        Set<Float> radiusSet = new HashSet<>(4);
        radiusSet.add(topLeft);
        radiusSet.add(topRight);
        radiusSet.add(bottomRight);
        radiusSet.add(bottomLeft);
        radiusSet.remove(0.0f); // Ignore 0 values, they are not meaningful.
        if (radiusSet.isEmpty()) {
            cornerRadius = 0;
        } else {
            float radius = radiusSet.iterator().next();
            // Only the chosen radius is checked; a lone negative value, such as -3 with the other
            // three at 0, throws.
            if (Float.isInfinite(radius) || Float.isNaN(radius) || radius < 0) {
                throw new IllegalArgumentException("Invalid radius value: " + radius);
            }
            cornerRadius = radius;
        }
        // Only a positive value enables a corner; zero, negative and NaN values disable it.
        cornerEnabled[0] = (topLeft > 0);
        cornerEnabled[1] = (topRight > 0);
        cornerEnabled[2] = (bottomRight > 0);
        cornerEnabled[3] = (bottomLeft > 0);
        return this;
    }

    public RoundedBitmapDrawable setOval(boolean oval) {
        // In draw, oval takes precedence over the corner settings.
        this.oval = oval;
        return this;
    }

    public RoundedBitmapDrawable setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        // An unchanged type skips recomputation; a new type is applied at once using the current
        // bounds.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
        return this;
    }

    public RoundedBitmapDrawable setTileModeX(Shader.TileMode tileModeX) {
        if (this.tileModeX != tileModeX) {
            this.tileModeX = tileModeX;
            shaderDirty = true;
            // Invalidating makes the next draw rebuild the shader with the new tiling; for any
            // mode other than CLAMP, that shader also omits the matrix.
            invalidateSelf();
        }
        return this;
    }

    public RoundedBitmapDrawable setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY != tileModeY) {
            this.tileModeY = tileModeY;
            shaderDirty = true;
            invalidateSelf();
        }
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        // The rectangles and matrix depend on bounds, so they are recomputed for every new size.
        updateShaderMatrix();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // States the list does not cover fall back to 0, which is fully transparent, unlike the
        // black fallback in the constructor and setBorderColor. Returning true asks the framework
        // to redraw.
        final int newColor = borderColor.getColorForState(state, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            return true;
        } else {
            return super.onStateChange(state);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the filter settings below apply only to the image paint; the border stroke
        // keeps its own paint.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }
}

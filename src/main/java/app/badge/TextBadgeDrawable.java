/*
 * Draws a tooltip-like badge: a Material shape with a pointed marker on its bottom edge and one
 * line of text, shown and hidden through scale and alpha. Attaching to an anchor view records the
 * anchor's screen x and its visible display frame, and the layout listener refreshes both on each
 * layout change. draw shifts the body sideways to stay inside that frame, while onBoundsChange
 * moves the marker the opposite way so it keeps pointing at the anchor. setScale drives the
 * animation and setText the content, and both request a redraw.
 */
package app.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;

public class TextBadgeDrawable extends MaterialShapeDrawable implements TextDrawableHelper.TextDrawableDelegate {
    private static final int textAppearanceStyle = R.style.Widget_MaterialComponents_Tooltip;
    private static final int textAppearanceDefault = R.attr.tooltipStyle;
    private Context context;
    private TextDrawableHelper textDrawableHelper = new TextDrawableHelper(this);
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private Rect anchorDisplayFrame = new Rect();
    /**
     * One listener instance is kept so detachFromAnchor removes the same object that
     * attachToAnchor added.
     */
    private View.OnLayoutChangeListener anchorLayoutListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateAnchor(v);

    @Override
    public void onTextSizeChange() {
        invalidateSelf();
    }

    private int horizontalPadding;
    private int minWidth;
    private int minHeight;
    private int edgeMargin; // Space between display edge and TextDrawable
    private float pivotY;
    private float scaleX;
    private float scaleY;
    private float alpha;
    private int anchorX;
    private int cornerSize;
    private CharSequence text;

    /**
     * Returns the shift that keeps the badge edgeMargin inside the anchor's visible display frame:
     * negative on right overflow, positive on left overflow, otherwise 0. Example: frame right
     * 1080, bounds right 200, anchorX 900 and margin 0 give 1080 − 200 − 900 = −20, a 20 px shift
     * left. The right side is checked first, so if both sides overflow only the right one is
     * corrected.
     */
    private float getHorizontalOffset() {
        // Calculate offset to ensure it is visible.
        int offset = 0;
        if (anchorDisplayFrame.right - getBounds().right - anchorX - edgeMargin < 0) {
            offset = anchorDisplayFrame.right - getBounds().right - anchorX - edgeMargin;
        } else if (anchorDisplayFrame.left - getBounds().left - anchorX + edgeMargin > 0) {
            offset = anchorDisplayFrame.left - getBounds().left - anchorX + edgeMargin;
        }
        return offset;
    }

    /**
     * Ascent is negative and descent positive, so their mean is the distance from baseline to
     * glyph middle; getTextY subtracts it from the bounds center to get a centering baseline.
     * Example: ascent −30, descent 8 and center 50 give baseline 61.
     */
    private float getTextCenterOffset() {
        textDrawableHelper.getTextPaint().getFontMetrics(fontMetrics);
        return (fontMetrics.ascent + fontMetrics.descent) / 2.0f;
    }

    private float getTextY(@NonNull Rect badgeBounds) {
        return badgeBounds.centerY() - getTextCenterOffset();
    }

    @NonNull
    private EdgeTreatment createEdgeTreatment() {
        float rightAnglePosition =
                -getHorizontalOffset();
        float textPosition = (float) (getBounds().width() - cornerSize * Math.sqrt(2)) / 2.0f;
        rightAnglePosition =
                Math.min(Math.max(rightAnglePosition, -textPosition), textPosition);
        return new OffsetEdgeTreatment(new MarkerEdgeTreatment(cornerSize), rightAnglePosition);
    }

    private void drawText(@NonNull Canvas canvas) {
        if (text == null) {
            return;
        }
        int y = (int) getTextY(getBounds());
        // Paint state and alpha are refreshed only when a text appearance is set; alpha from
        // setScale maps 0–1 to 0–255.
        if (this.textDrawableHelper.getTextAppearance() != null) {
            textDrawableHelper.getTextPaint().drawableState = getState();
            textDrawableHelper.updateTextPaintDrawState(context);
            // Apply alpha
            textDrawableHelper.getTextPaint().setAlpha((int) (alpha * 255));
        }
        canvas.drawText(text, 0, text.length(), getBounds().centerX(), y, textDrawableHelper.getTextPaint());
    }

    private float getTextWidth() {
        if (this.text == null) {
            return 0;
        }
        return this.textDrawableHelper.getTextWidth(text.toString());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Scales about the horizontal center and pivotY of the height, then applies the
        // edge-keeping shift and a lift of cornerSize·(√2 − 1), about 4.14 px for cornerSize 10.
        // restore undoes both transforms. Scale fields start at 0, so nothing is visible until
        // setScale is called.
        canvas.save();
        float dx = getHorizontalOffset();
        float dy = (float) -(cornerSize * Math.sqrt(2) - cornerSize);

        canvas.scale(
                scaleX, scaleY,
                getBounds().left + getBounds().width() * 0.5f,
                getBounds().top + getBounds().height() * pivotY);
        canvas.translate(dx, dy);
        super.draw(canvas);
        drawText(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.max(textDrawableHelper.getTextPaint().getTextSize(), this.minHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.max(horizontalPadding * 2 + getTextWidth(), this.minWidth);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        // The bottom edge is rebuilt on each bounds change because the marker offset depends on
        // the bounds' width and position.
        super.onBoundsChange(bounds);
        setShapeAppearanceModel(
                getShapeAppearanceModel().toBuilder().setBottomEdge(createEdgeTreatment()).build());
    }

    @Override
    public boolean onStateChange(@NonNull int[] state) {
        return super.onStateChange(state);
    }

    /**
     * Stores only the anchor's screen x and its window's visible display frame, which
     * getHorizontalOffset reads; it does not redraw.
     */
    private void updateAnchor(View anchor) {
        int[] windowLocation = new int[2];
        anchor.getLocationOnScreen(windowLocation);
        anchorX = windowLocation[0];
        anchor.getWindowVisibleDisplayFrame(anchorDisplayFrame);
    }

    /** Detaches this drawable from the given {@code anchor} view. */
    public void detachFromAnchor(@Nullable View anchor) {
        if (anchor == null) {
            return;
        }
        anchor.removeOnLayoutChangeListener(anchorLayoutListener);
    }

    /** Attaches this drawable to the given {@code anchor} view and listens to its layout changes. */
    public void attachToAnchor(@Nullable View anchor) {
        if (anchor == null) {
            return;
        }
        updateAnchor(anchor);
        anchor.addOnLayoutChangeListener(anchorLayoutListener);
    }

    /**
     * pivotY 1.2 puts the pivot a fifth of the height below the bottom edge. Alpha stays 0 up to
     * progress 0.19 and then rises linearly to 1 at progress 1; progress 0.595 gives 0.5.
     */
    public void setScale(float progress) {
        pivotY = 1.2f;
        scaleX = progress;
        scaleY = progress;
        alpha = AnimationUtils.lerp(0.0F, 1.0F, 0.19F, 1.0F, progress);
        invalidateSelf();
    }

    public void setText(CharSequence text) {
        // TextUtils.equals accepts nulls. Only a real change marks the cached width dirty, so the
        // next measurement recomputes it.
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            this.textDrawableHelper.setTextWidthDirty(true);
            invalidateSelf();
        }
    }
}

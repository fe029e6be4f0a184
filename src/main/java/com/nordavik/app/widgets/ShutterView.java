package com.nordavik.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.capture.CaptureMode;

/**
 * The shutter: a ring that is tapped for a photo and held for a video. In video mode the ring
 * fills with the take's progress, and a paused take shows a pause mark. A locked filter puts a
 * placeholder icon in its middle.
 */
public class ShutterView extends View {

    public interface ShutterListener {
        void onShutterClick();

        void onLongPress();

        void onShutterRelease();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final GestureDetector detector;
    private ShutterListener listener;
    private CaptureMode captureMode = CaptureMode.PHOTOGRAPH;
    private int color = Color.WHITE;
    private boolean paused = true;
    private float progress;
    private float scale = 1f;
    private Drawable placeholder;

    public ShutterView(Context context) {
        this(context, null);
    }

    public ShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress();
                }
            }
        });
    }

    public void setShutterChangeListener(ShutterListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onShutterClick();
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onShutterRelease();
        }
        return handled;
    }

    public void setCaptureMode(CaptureMode mode) {
        this.captureMode = mode;
        progress = 0;
        invalidate();
    }

    /** The ring's colour; animate eases it in over 300 ms. */
    public void setColor(int color, boolean animate) {
        this.color = color;
        if (animate) {
            setAlpha(0.5f);
            animate().alpha(1f).setDuration(300).start();
        }
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        invalidate();
    }

    /** Progress of the take as the ring's angle, 0..360. */
    public void setProgress(float angle) {
        this.progress = angle;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    /** 0 removes the icon. */
    public void setPlaceholderDrawable(int resId) {
        placeholder = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** Back to an empty ring after a take. */
    public void reset() {
        progress = 0;
        paused = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        arc.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        canvas.drawOval(arc, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(captureMode == CaptureMode.VIDEO ? Color.rgb(230, 60, 60) : color);
        canvas.drawCircle(size / 2, size / 2, size / 2 - stroke * 2.5f, paint);
        if (captureMode == CaptureMode.VIDEO && progress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(255, 200, 0));
            canvas.drawArc(arc, -90, progress, false, paint);
        }
        if (captureMode == CaptureMode.VIDEO && paused && progress > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(size * 0.38f, size * 0.35f, size * 0.46f, size * 0.65f, paint);
            canvas.drawRect(size * 0.54f, size * 0.35f, size * 0.62f, size * 0.65f, paint);
        }
        if (placeholder != null) {
            int inset = (int) (size / 3);
            placeholder.setBounds(inset, inset, (int) size - inset, (int) size - inset);
            placeholder.draw(canvas);
        }
    }
}

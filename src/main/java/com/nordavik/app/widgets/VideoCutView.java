package com.nordavik.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavik.app.R;

/**
 * The trim bar under the video: a strip of thumbnails with a start and an end handle and a play
 * cursor. A handle is dragged, or tapped to move it in by one thumbnail's share of the clip; the
 * selection never gets shorter than the minimum length. Times are in the unit of setDuration
 * (microseconds for the cut screen); the listener hears the start and end offsets from the clip's
 * start and the selected length.
 */
public class VideoCutView extends FrameLayout {

    public interface OnCutChangeListener {
        /** start and end are offsets from the clip's start. */
        void onRangeChanged(float start, float end);

        /** The selected length. */
        void onProgressChanged(float length);
    }

    private static final int THUMB_COUNT = 15;

    private final LinearLayout strip;
    private final TextView startHandle;
    private final TextView endHandle;
    private final View cursor;
    private OnCutChangeListener listener;
    private float duration;
    private float minLength;
    private float start;
    private float end;
    private float progress;

    public VideoCutView(Context context) {
        this(context, null);
    }

    public VideoCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        cursor = new View(context);
        cursor.setId(R.id.cut_cursor);
        cursor.setBackgroundColor(Color.WHITE);
        addView(cursor, new LayoutParams((int) (2 * getResources().getDisplayMetrics().density), height));
        startHandle = handle(R.id.cut_start, R.string.cut_start, Gravity.START);
        endHandle = handle(R.id.cut_end, R.string.cut_end, Gravity.START);
    }

    private TextView handle(int id, int text, int gravity) {
        final TextView handle = new TextView(getContext());
        handle.setId(id);
        handle.setText(text);
        handle.setGravity(Gravity.CENTER);
        handle.setTextColor(Color.BLACK);
        handle.setBackgroundColor(0xFFFFC107);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float step = duration / THUMB_COUNT;
                if (v == startHandle) {
                    setRange(start + step, end);
                } else {
                    setRange(start, end - step);
                }
            }
        });
        handle.setOnTouchListener(new OnTouchListener() {
            private float downX;
            private boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        dragged = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!dragged && Math.abs(event.getRawX() - downX)
                                < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            return true;
                        }
                        float delta = (event.getRawX() - downX) / Math.max(1, getWidth()) * duration;
                        if (delta != 0f) {
                            downX = event.getRawX();
                            dragged = true;
                            if (v == startHandle) {
                                setRange(start + delta, end);
                            } else {
                                setRange(start, end + delta);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!dragged) {
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        addView(handle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return handle;
    }

    public void setVideoCutProgressChangeListener(OnCutChangeListener listener) {
        this.listener = listener;
    }

    /** The clip's length and the shortest selection, in the same unit; selects all of it. */
    public void setDuration(long duration, float minLength) {
        this.duration = duration;
        this.minLength = Math.min(minLength, duration);
        this.start = 0f;
        this.end = duration;
        placeHandles();
    }

    public void addThumbnail(Bitmap thumbnail) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(thumbnail);
        strip.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** The play cursor, 0..1 of the selection. */
    public void setProgress(float progress) {
        this.progress = progress;
        placeHandles();
    }

    private void setRange(float newStart, float newEnd) {
        newStart = Math.max(0f, Math.min(newStart, end - minLength));
        newEnd = Math.min(duration, Math.max(newEnd, newStart + minLength));
        if (newStart == start && newEnd == end) {
            return;
        }
        start = newStart;
        end = newEnd;
        placeHandles();
        if (listener != null) {
            listener.onRangeChanged(start, end);
            listener.onProgressChanged(end - start);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeHandles();
    }

    private void placeHandles() {
        if (duration <= 0f || getWidth() == 0) {
            return;
        }
        float scale = getWidth() / duration;
        startHandle.setTranslationX(start * scale);
        endHandle.setTranslationX(end * scale - endHandle.getWidth());
        cursor.setTranslationX((start + (end - start) * progress) * scale);
    }
}

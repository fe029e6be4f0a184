package com.nordavik.app.widgets.progressbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.nordavik.app.R;

/**
 * A button that doubles as a progress bar. Progress 0 is idle (the idle text), 1 to 99 draws an
 * arc of that share with the percentage as text, 100 is complete (the complete text) and -1 is an
 * error (the error text). In indeterminate mode any progress between 1 and 99 draws a quarter arc
 * and no text instead.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private CharSequence idleText;
    private CharSequence completeText;
    private CharSequence errorText;

    private int progress;
    private boolean indeterminateProgressMode;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressButton);
        idleText = a.getText(R.styleable.CircularProgressButton_cpb_textIdle);
        completeText = a.getText(R.styleable.CircularProgressButton_cpb_textComplete);
        errorText = a.getText(R.styleable.CircularProgressButton_cpb_textError);
        a.recycle();
        if (idleText == null) {
            idleText = context.getText(R.string.cpb_text_idle);
        }
        if (completeText == null) {
            completeText = context.getText(R.string.cpb_text_complete);
        }
        if (errorText == null) {
            errorText = context.getText(R.string.cpb_text_error);
        }
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        arcPaint.setColor(getResources().getColor(R.color.cpb_progress));
        updateState();
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
        updateState();
    }

    public boolean isIndeterminateProgressMode() {
        return indeterminateProgressMode;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        updateState();
    }

    public int getProgress() {
        return progress;
    }

    private boolean isInProgress() {
        return progress > IDLE_STATE_PROGRESS && progress < SUCCESS_STATE_PROGRESS;
    }

    private void updateState() {
        if (progress == IDLE_STATE_PROGRESS) {
            setText(idleText);
        } else if (progress >= SUCCESS_STATE_PROGRESS) {
            setText(completeText);
        } else if (progress == ERROR_STATE_PROGRESS) {
            setText(errorText);
        } else if (indeterminateProgressMode) {
            setText("");
        } else {
            setText(progress + "%");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInProgress()) {
            return;
        }
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - inset * 2;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        if (indeterminateProgressMode) {
            canvas.drawArc(arcBounds, -90, 90, false, arcPaint);
        } else {
            canvas.drawArc(arcBounds, -90, 360f * progress / 100f, false, arcPaint);
        }
    }
}

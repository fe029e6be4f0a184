package com.nordavik.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A frame that can be checked. The check mark drawable is drawn over the children at the mark
 * gravity and follows the checked state.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private Drawable checkMarkDrawable;
    private int checkMarkGravity = Gravity.CENTER;
    private final Rect bounds = new Rect();
    private final Rect markBounds = new Rect();

    public CheckableFrameLayout(Context context) {
        this(context, null);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setCheckMarkDrawable(Drawable drawable) {
        if (checkMarkDrawable != null) {
            checkMarkDrawable.setCallback(null);
        }
        checkMarkDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setState(getDrawableState());
        }
        invalidate();
    }

    public void setCheckMarkGravity(int gravity) {
        this.checkMarkGravity = gravity;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (checkMarkDrawable != null && checkMarkDrawable.isStateful()) {
            checkMarkDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == checkMarkDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (checkMarkDrawable != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            Gravity.apply(checkMarkGravity, checkMarkDrawable.getIntrinsicWidth(),
                    checkMarkDrawable.getIntrinsicHeight(), bounds, markBounds);
            checkMarkDrawable.setBounds(markBounds);
            checkMarkDrawable.draw(canvas);
        }
    }
}

/*
 * Factory methods that build, but do not start, view animators: fades, cross-fades, blinking,
 * sliding, rotation, move-and-scale transitions and colour interpolation. Some wrap a
 * ValueAnimator whose update listener writes each value onto the view; others drive a View
 * property directly through ObjectAnimator. Interpolator instances and one ArgbEvaluator sit in
 * static fields and are shared by every caller. The caller must start each returned animator, and
 * several of them fix their own 300 ms duration.
 */
package com.nordavik.app.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import android.view.animation.AnticipateInterpolator;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class ViewAnimator {

    /**
     * Shared by animateObjects, so its values are interpolated as packed ARGB colour ints.
     */
    public static ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public static final Interpolator easeOutInterpolator = new LinearOutSlowInInterpolator();
    public static final Interpolator easeInInterpolator = new FastOutLinearInInterpolator();
    public static final Interpolator anticipateInterpolator = new AnticipateInterpolator();

    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    /**
     * rotateBy always uses this linear instance, so spins run at a constant speed.
     */
    public static final Interpolator linearInterpolator = new LinearInterpolator();

    public static Animator fadeTo(View view, float alpha) {
        // Starts from the view's current alpha, e.g. from 0.2 to a target of 1 over 300 ms, so
        // calling it mid-fade carries on from where the view is.
        ValueAnimator animator = ValueAnimator.ofFloat(view.getAlpha(), alpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setAlpha((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view is made visible when the fade starts but is never hidden at the end,
                // even when the target alpha is 0.
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(300);
        return animator;
    }

    public static Animator crossFade(boolean invert, final View... models) {
        // All the given views share one alpha, which runs from 0 to 1 normally and from 1 to 0
        // when invert is set.
        ValueAnimator animator = ValueAnimator.ofFloat(invert ? 1 : 0, invert ? 0 : 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                for (View view : models) {
                    view.setAlpha(alpha);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Fading out ends with GONE, so the hidden views stop taking layout space; fading
                // in sets VISIBLE at the start, so the views show while their alpha rises.
                if (invert) {
                    for (View v : models) {
                        v.setVisibility(View.GONE);
                    }
                }
                // This clears every listener added with addListener, including these two and any
                // the caller added, so a second run of the same animator only changes alpha.
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!invert) {
                    for (View v : models) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        animator.setDuration(300);
        return animator;
    }

    /**
     * Dims the view to 0.3 and back once per period, until ended; ending it restores full alpha.
     */
    public static Animator blink(final View view, int period) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.3f, 1f).setDuration(period);
        // Because it repeats forever, the end listener runs only after an explicit end() or
        // cancel().
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1f);
            }
        });
        return animator;
    }

    public static ObjectAnimator alphaAnimator(View view, int duration, Interpolator interpolator, Animator.AnimatorListener listener, float... values) {
        // Given a single value, the animation starts from the view's current alpha.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, values).setDuration(duration);
        objectAnimator.setInterpolator(interpolator);
        if (listener != null) {
            objectAnimator.addListener(listener);
        }
        return objectAnimator;
    }

    public static ValueAnimator animateObjects(int duration, TimeInterpolator interpolator, ValueAnimator.AnimatorUpdateListener listener, Animator.AnimatorListener animatorListener, Object... values) {
        // Values must be colour ints for the shared ArgbEvaluator; for example, 0xFF000000 to
        // 0xFFFFFFFF passes through greys. The update listener has to apply each value itself.
        ValueAnimator animator = ValueAnimator.ofObject(argbEvaluator, values);
        animator.addUpdateListener(listener);
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    public static Animator slideVertical(boolean invert, final View view) {
        // Slides by a fixed 1000 pixels.
        return slideVerticalBy(invert, view, 1000);
    }

    public static Animator slideVerticalBy(boolean invert, final View view, int by) {
        // Without invert, the view moves from by pixels down back to its place at 0; with invert,
        // it moves from 0 to by. Positive values move the view downward.
        ValueAnimator animator = ValueAnimator.ofFloat(invert ? 0 : by, invert ? by : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float translationY = (float) valueAnimator.getAnimatedValue();
                view.setTranslationY(translationY);
            }
        });
        animator.setDuration(300);
        return animator;
    }

    public static Animator rotate(View view, int duration) {
        // Loops from 0 to 359 degrees; ending one degree short means the restart at 0 does not
        // repeat the same angle.
        return rotateBy(view, 0, 359, duration, true);
    }

    public static Animator rotateBy(final View view, int from, int to, int duration, boolean repeat) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float rotation = (float) valueAnimator.getAnimatedValue();
                view.setRotation(rotation);
            }
        });
        if (repeat) {
            // Without repeat, the animator plays once from the start angle to the end angle.
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.setInterpolator(linearInterpolator);
        animator.setDuration(duration);
        return animator;
    }


    public static ObjectAnimator transformBetween(final View view, Rect fromRect, Rect toRect, boolean forward) {
        // transX and transY are the differences between the left and top edges, and the scales are
        // width and height ratios. For example, from (0,0,100,100) and to (50,50,250,250) give
        // transX -50 and scaleX 0.5.
        int transX = fromRect.left - toRect.left;
        int transY = fromRect.top - toRect.top;
        float scaleX = (float) fromRect.width() / (float) toRect.width();
        float scaleY = (float) fromRect.height() / (float) toRect.height();

        new StringBuilder().append("transX:").append(transX).append("  transY:").append(transY)
                .append("  scaleX:").append(scaleX).append("  scaleY:").append(scaleY);
        // forward runs from the view's own geometry towards these values while fading out;
        // backward starts at these values and returns to identity while fading in.
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, forward ? 0 : transX, forward ? transX : 0),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, forward ? 0 : transY, forward ? transY : 0),
                PropertyValuesHolder.ofFloat(View.SCALE_X, forward ? 1f : scaleX, forward ? scaleX : 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, forward ? 1f : scaleY, forward ? scaleY : 1f),
                PropertyValuesHolder.ofFloat(View.ALPHA, forward ? 1f : 0f, forward ? 0f : 1f));
    }

    public static Animator translateY(View view, int duration, Interpolator interpolator, Animator.AnimatorListener listener, float... values) {
        // Given one value, the move starts from the current translationY; the listener is
        // optional.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, values);
        translateY.setDuration(duration);
        translateY.setInterpolator(interpolator);
        if (listener != null) {
            translateY.addListener(listener);
        }
        return translateY;
    }
}

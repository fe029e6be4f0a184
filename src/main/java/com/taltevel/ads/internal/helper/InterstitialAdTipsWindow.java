/*
 * A tip banner overlay that slides down from the top centre of the screen, shows a line of text,
 * and then hides itself after a delay by sliding back up. It builds on BaseFloatWindow with the
 * application context, so it needs no activity, and each getInstance() call creates a separate
 * window. The delayed autoExit runnable is posted on the root view and cancelled in hide(). Both
 * animators read the root view's measured height.
 */
package com.taltevel.ads.internal.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import app.ads.AppContextHolder;
import app.ads.LayoutIds;
import app.ads.ViewIds;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class InterstitialAdTipsWindow extends BaseFloatWindow {

    private static final String TAG = "InterstitialAdTipsWindow";
    private static final int DURATION = 500;

    private TextView mTips;
    private FrameLayout mRootView;
    private Interpolator mFastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    private Interpolator mDecelerateInterpolator = new DecelerateInterpolator();

    private Runnable autoExit = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public InterstitialAdTipsWindow() {
        super(AppContextHolder.getContext());
    }

    public static InterstitialAdTipsWindow getInstance() {
        return new InterstitialAdTipsWindow();
    }

    /**
     * delay is in milliseconds. If show() returns early because the window is already up, another
     * autoExit is still queued; hide() removes all of them.
     */
    public void show(int delay) {
        show();
        mRootView.postDelayed(autoExit, delay);
    }

    public void show(String tip, int delay) {
        show();
        mTips.setText(tip);
        mRootView.postDelayed(autoExit, delay);
    }

    @Override
    public ContextThemeWrapper buildTheme() {
        return new ContextThemeWrapper(getContext(), android.R.style.Theme);
    }

    @Override
    public Animator createWindowHideAnimator() {
        // Slides the banner up by its own height. A 120px-tall view animates translationY from 0
        // to -120 over 500ms, easing with fast-out-slow-in.
        int translationY = mRootView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, View.TRANSLATION_Y, new float[]{0F, -translationY});
        animator.setDuration(DURATION);
        animator.setInterpolator(mFastOutSlowInInterpolator);
        return animator;
    }

    @Override
    public Animator createWindowShowAnimator() {
        // This runs from the first pre-draw callback, after layout, so getHeight() is the measured
        // height and the banner starts fully above its resting position.
        int translationY = mRootView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, View.TRANSLATION_Y, new float[]{-translationY, 0F});
        animator.setDuration(DURATION);
        animator.setInterpolator(mDecelerateInterpolator);
        return animator;
    }

    @Override
    public void hide() {
        // Cancelling autoExit stops a timer from an earlier show() from hiding a later showing of
        // the same window too soon. mRootView is null if the view was never created.
        if (mRootView != null) {
            mRootView.removeCallbacks(autoExit);
        }
        super.hide();
    }

    @Override
    public WindowManager.LayoutParams onCreateLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // API 26 and up uses TYPE_APPLICATION_OVERLAY (the only overlay type it accepts), API 25
        // TYPE_SYSTEM_ALERT, API 19 to 24 TYPE_TOAST, and older versions TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 25) {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }else {
            lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        }

        lp.flags = 0x10000000 | 0x00000020;
        lp.format = PixelFormat.RGBA_8888;
        // With top-centre gravity, x and y are offsets from the top middle, so 0, 0 places the
        // banner at the top centre, sized to its content.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // privateFlags is adjusted before these parameters reach the WindowManager in show().
        disableWindowManagerUpdateAnimation(lp);

        return lp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // The view is inflated without a parent, so the WRAP_CONTENT window parameters, not the
        // layout root's own params, decide its size.
        mRootView = (FrameLayout) inflater.inflate(LayoutIds.interstitialTips, null);

        mTips = mRootView.findViewById(ViewIds.tipsText);

        return mRootView;
    }

    /**
     * getField finds only public fields, so this takes effect only where privateFlags is public.
     * Any failure leaves lp unchanged and is ignored.
     */
    private void disableWindowManagerUpdateAnimation(WindowManager.LayoutParams lp) {
        try {
            Field privateFlags = lp.getClass().getField("privateFlags");
            privateFlags.set(lp, (int) privateFlags.get(lp) | 0x00000040);
        } catch (Exception e) {
        }
    }
}

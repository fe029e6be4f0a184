/*
 * Shows a rating prompt whose first dialog depends on the "EXTRA_BY_SOURCE" extra, and finishes
 * the activity once the user leaves the flow. A "home" source opens a yes/no question. "No" leads
 * to a feedback offer that can open FeedbackActivity, and "yes" leads to a custom five-star dialog
 * with a looping finger animation and a button that opens the store rating page through
 * RateGuideHelper. A "settings" source goes straight to the five-star dialog. Dialogs and the
 * animation are kept in fields so that onDestroy can dismiss and cancel whatever is still live.
 */
package com.nordavik.app.modules.settings.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.nordavik.app.R;
import com.nordavik.app.modules.settings.feedback.FeedbackActivity;

import app.analytics.EventTracker;
import app.gesture.BaseActivity;
import app.display.CameraDisplay;
import rate.RateGuideHelper;

public class RatingGuideActivity extends BaseActivity {

    /**
     * First question dialog; its dismiss listener sets this back to null.
     */
    private AlertDialog rateDialog;
    /**
     * Feedback offer; its dismiss listener finishes the activity and leaves this field set.
     */
    private AlertDialog feedbackDialog;
    /**
     * The finger animation of the five-star dialog restarts itself when it ends, so it only stops
     * when cancelled.
     */
    private AnimatorSet animatorSet;
    /**
     * Set to null on dismiss, which is why both button handlers check it before calling dismiss.
     */
    private AlertDialog fiveStarDialog;

    /**
     * Runs from onDestroy so that no dialog window or running animation outlives the activity;
     * cancel() stops a running set, and removeAllListeners then clears any listeners left on it.
     */
    private void dismissDialogs() {
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
        if(animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
        if (fiveStarDialog != null) {
            fiveStarDialog.dismiss();
        }
    }



    /**********************************************five start big 星星的动画************************************************************************/

    private void startFiveStarAnimation(View fingerView, final ImageView fiverStarBgView) {
        // The offsets are negative, so the finger moves left and up from its layout position onto
        // the star; both values are dimension resources in pixels.
        int xDistance = -getResources().getDimensionPixelOffset(R.dimen.five_star_distance);
        int yDistance = -getResources().getDimensionPixelOffset(R.dimen.five_star_finger_top);
        // Kept in the field so dismissDialogs can cancel it.
        animatorSet = new AnimatorSet();

        // Phase one, 800 ms: translation goes from 0 to the two offsets.
        Keyframe holdStart = Keyframe.ofFloat(0f, 0f);
        Keyframe holdOnX = Keyframe.ofFloat(1f, xDistance);
        Keyframe holdStartY = Keyframe.ofFloat(0f, 0f);
        Keyframe holdOnY = Keyframe.ofFloat(1f, yDistance);
        ObjectAnimator translateAnimatorToStar = ObjectAnimator.ofPropertyValuesHolder(fingerView,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, holdStart, holdOnX),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, holdStartY, holdOnY));
        translateAnimatorToStar.setDuration(800);

        // Phase two, a 500 ms press: scale dips to 0.8 at the midpoint and returns to 1, and the
        // same three keyframes drive both axes.
        Keyframe kf0 = Keyframe.ofFloat(0, 1f);
        Keyframe kf1 = Keyframe.ofFloat(.5f, 0.8f);
        Keyframe kf2 = Keyframe.ofFloat(1, 1f);
        ObjectAnimator fingerClick = ObjectAnimator.ofPropertyValuesHolder(fingerView,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2));
        fingerClick.setDuration(500);

        //finger animator
        Keyframe kfAlpha0 = Keyframe.ofFloat(0, 1f);
        // Phase three, 1500 ms: fraction 0.4 is 600 ms and 0.6 is 900 ms. The finger fades to
        // alpha 0 while still on the star during 0 to 600 ms, slides back to its start while
        // invisible during 600 to 900 ms, then fades back in, so the next loop starts from the
        // original spot.
        Keyframe kfAlpha1 = Keyframe.ofFloat(.4f, 0.f);
        Keyframe kfAlpha2 = Keyframe.ofFloat(.6f, 0.f);
        Keyframe kfAlpha3 = Keyframe.ofFloat(1, 1f);

        // Translation starts at the phase-one end values, so nothing jumps when this phase takes
        // over.
        Keyframe kfTranslate0 = Keyframe.ofFloat(0, xDistance);
        Keyframe kfTranslate1 = Keyframe.ofFloat(.4f, xDistance);
        Keyframe kfTranslate2 = Keyframe.ofFloat(.6f, 0f);
        Keyframe kfTranslate3 = Keyframe.ofFloat(1, 0f);

        Keyframe kfTranslateStartY = Keyframe.ofFloat(0, yDistance);
        Keyframe kfTranslateY1 = Keyframe.ofFloat(.4f, yDistance);
        Keyframe kfTranslateY2 = Keyframe.ofFloat(.6f, 0f);
        Keyframe kfTranslateY3 = Keyframe.ofFloat(1, 0f);
        ObjectAnimator fingerFadeOut = ObjectAnimator.ofPropertyValuesHolder(fingerView,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfTranslate0, kfTranslate1, kfTranslate2, kfTranslate3),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kfTranslateStartY, kfTranslateY1, kfTranslateY2, kfTranslateY3),
                PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlpha0, kfAlpha1, kfAlpha2, kfAlpha3));
        fingerFadeOut.setDuration(1500);

        // The star switches to its pressed drawable at the start of the press phase.
        AnimatorListenerAdapter scaleEndListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                fiverStarBgView.setBackgroundResource(R.drawable.five_star_pressed);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation.removeListener(this);
            }
        };
        fingerClick.addListener(scaleEndListener);
        // The animation passed to this listener is the whole set.
        AnimatorListenerAdapter animEndLister = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                animation.removeListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting the set from its own end callback loops the three phases every 2800
                // ms (800 + 500 + 1500) until it is cancelled. The star goes back to its normal
                // drawable before the next press.
                animation.start();//刷新重新开始执行动画
                fiverStarBgView.setBackgroundResource(R.drawable.five_star_normal);//动画结束的时候恢复星星的颜色
            }
        };
        animatorSet.addListener(animEndLister);
        // The interpolator is set on the set, so each of the three phases eases out.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Strict order: move to the star, then press after the move, then fade and return after
        // the press.
        animatorSet.play(translateAnimatorToStar);
        animatorSet.play(fingerClick).after(translateAnimatorToStar);
        animatorSet.play(fingerFadeOut).after(fingerClick);
        animatorSet.start();

    }

    private void showRateDialog() {
        // No dialog is shown when the activity is already finishing.
        if (!isFinishing()) {
            String message = CameraDisplay.getString(this, R.string.enjoy_camera);
            // This dialog can't be cancelled, so the user can only leave it through one of the two
            // buttons, and each button opens the next dialog.
            rateDialog = new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setNegativeButton(R.string.not_really, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showFeedbackDialog();
                        }
                    })
                    .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showFiveStarDialog();
                        }
                    })
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            rateDialog = null;
                        }
                    })
                    .create();
            // The buttons exist only after show(), so their text colours are set afterwards.
            rateDialog.show();
            EventTracker.logEvent("event_rate_first");
            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.light_rate_blue_color));
            rateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.light_rate_gray_color));

        }
    }

    private void showFeedbackDialog() {
        if (!isFinishing()) {
            // Every way this dialog closes, whether by either button or by a cancel, ends the
            // activity through the dismiss listener.
            feedbackDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.rating_feedkback)
                    .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes "rateus" to FeedbackActivity under the same extra key that
                            // this activity reads.
                            Intent intent = new Intent(RatingGuideActivity.this, FeedbackActivity.class);
                            intent.putExtra("EXTRA_BY_SOURCE", "rateus");
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .setCancelable(true)
                    .create();
            feedbackDialog.show();
            feedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.light_rate_blue_color));
            feedbackDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.light_rate_gray_color));
        }
    }

    private void showFiveStarDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Inflated with no parent because the dialog gives the view its container.
            View fiveStarView = LayoutInflater.from(this).inflate(R.layout.five_star_layout, null);
            ImageView fiverStarBgView = fiveStarView.findViewById(R.id.five_star_bg);
            ImageView fingerView = fiveStarView.findViewById(R.id.five_star_finger);
            // This dialog can't be cancelled, so it closes only through the rate or close button;
            // its dismiss clears the field and finishes the activity.
            fiveStarDialog = builder
                    .setView(fiveStarView)
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            fiveStarDialog = null;
                            finish();
                        }
                    })
                    .create();
            Button rateBtn = fiveStarView.findViewById(R.id.rating_five_star);
            rateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.logEvent("event_rate_us");
                    // Opens the rating page and then dismisses, and dismissing also finishes this
                    // activity.
                    RateGuideHelper.openRatePage(RatingGuideActivity.this);
                    if (fiveStarDialog != null) {
                        fiveStarDialog.dismiss();
                    }
                }
            });
            fiveStarView.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fiveStarDialog != null) {
                        fiveStarDialog.dismiss();
                    }
                }
            });
            fiveStarDialog.show();
            EventTracker.logEvent("event_rate_sec");
            // The finger animation starts only after the dialog is on screen.
            startFiveStarAnimation(fingerView, fiverStarBgView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide is marked as shown on every creation, whatever the source.
        RateGuideHelper.getInstance().markGuideShown();
        final Intent intent = getIntent();
        // source is null when the extra is missing, and then no entry event is logged.
        final String source;
        if (intent != null) {
            source = intent.getStringExtra("EXTRA_BY_SOURCE");
            if (!TextUtils.isEmpty(source)) {
                EventTracker.logEnterRate(source);
            }
        } else {
            source = "";
        }
        // TextUtils.equals accepts null. Any source other than "home" or "settings", including a
        // missing one, shows no dialog and leaves the activity open.
        if (TextUtils.equals(source, "home")) {
            showRateDialog();
        } else if (TextUtils.equals(source, "settings")) {
            showFiveStarDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleans up dialogs and the animation loop as the activity goes away.
        dismissDialogs();
    }
}

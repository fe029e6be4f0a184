package com.nordavik.app.modules.settings.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.analytics.EventTracker;
import app.gesture.SingleFragmentActivity;

import com.nordavik.app.R;

import feedback.FeedbackFragment;

/**
 * 意见反馈
 */
public class FeedbackActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return FeedbackFragment.newInstance();
    }

    /**
     * Back goes to the fragment first, and the activity handles it only if the fragment does not
     * consume it. With no fragment attached, the activity handles it.
     */
    @Override
    public void onBackPressed() {
        if (null == getFragment() || !((FeedbackFragment) getFragment()).handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Logged before super.onCreate, on every creation including recreation. A null or empty source
     * is not logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            String src = intent.getStringExtra("EXTRA_BY_SOURCE");
            if (!TextUtils.isEmpty(src)) {
                EventTracker.logEnterFeedback(src);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings_feedback);
    }
}

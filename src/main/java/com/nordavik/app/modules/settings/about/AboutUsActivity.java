/*
 * Hosts the about page fragment in a single-fragment screen, logging entry whenever the fragment
 * is built.
 */
package com.nordavik.app.modules.settings.about;

import androidx.fragment.app.Fragment;

import app.analytics.EventTracker;
import app.gesture.SingleFragmentActivity;

import com.nordavik.app.R;

import about.AboutFragment;

/**
 * 关于我们
 */
public class AboutUsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        EventTracker.logEvent("event_enter_about");
        return new AboutFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings_about);
    }
}

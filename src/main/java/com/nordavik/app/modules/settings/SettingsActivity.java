/*
 * Hosts the settings fragment in a single-fragment screen and logs entry each time the fragment is
 * created.
 */
package com.nordavik.app.modules.settings;

import androidx.fragment.app.Fragment;

import app.analytics.EventTracker;
import app.gesture.SingleFragmentActivity;
import app.settings.SettingsFragment;

import com.nordavik.app.R;

public class SettingsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        EventTracker.logEvent("event_enter_settings");
        return SettingsFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting_title);
    }
}

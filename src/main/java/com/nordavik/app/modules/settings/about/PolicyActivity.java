/*
 * Shows the privacy policy web page in a single-fragment screen under the privacy-policy toolbar
 * title.
 */
package com.nordavik.app.modules.settings.about;

import androidx.fragment.app.Fragment;

import app.gesture.SingleFragmentActivity;
import app.gesture.WebViewFragment;

import com.nordavik.app.R;

/**
 * 隐私政策
 */
public class PolicyActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        String url = "https://help.example/privacy-policy";
        return WebViewFragment.newInstance(url, true);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings_privacy_policy);
    }
}

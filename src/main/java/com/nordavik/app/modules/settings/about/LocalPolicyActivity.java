/*
 * Shows a policy or contact page through PolicyFragment, with the type extra choosing both the
 * fragment content and the toolbar title.
 */
package com.nordavik.app.modules.settings.about;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.gesture.SingleFragmentActivity;

import com.nordavik.app.R;

import about.PolicyFragment;

/**
 * 退改政策、联系我们的Activity，使用PolicyFragment显示
 */
public class LocalPolicyActivity extends SingleFragmentActivity {

    private String getTitleForType() {
        // Defaults to 1, the refund policy, matching the default used in createFragment; any type
        // other than 1 or 2 gives an empty title.
        int type = getIntent().getIntExtra("ARG_TYPE", 1);
        switch (type) {
            case 1:
                return getString(R.string.refund_policy_title);
            case 2:
                return getString(R.string.about_contact_us_title);
        }
        return "";
    }

    public static void start(Context context, int type) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LocalPolicyActivity.class);
        intent.putExtra("ARG_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        int type = getIntent().getIntExtra("ARG_TYPE", 1);
        return PolicyFragment.newInstance(type);
    }

    @Override
    protected String getToolbarTitle() {
        return getTitleForType();
    }
}

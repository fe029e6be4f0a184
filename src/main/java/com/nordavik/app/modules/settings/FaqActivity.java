/*
 * Shows the FAQ web page in a single-fragment screen and logs the visit using the launching
 * intent.
 */
package com.nordavik.app.modules.settings;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.analytics.EventTracker;
import app.gesture.SingleFragmentActivity;
import app.gesture.WebViewFragment;

import com.nordavik.app.R;

import java.util.Locale;

public class FaqActivity extends SingleFragmentActivity {

    public static void start(Context ctx, String source) {
        Intent i = new Intent(ctx, FaqActivity.class);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP brings an existing
        // instance forward and clears the activities above it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EXTRA_BY_SOURCE", source);
        ctx.startActivity(i);
    }

    @Override
    protected Fragment createFragment() {
        // The intent carries EXTRA_BY_SOURCE, set by start.
        EventTracker.logShowFaq(getIntent());

        Locale.getDefault().getLanguage();
        String url = "https://help.example/faq";
        return WebViewFragment.newInstance(url, true);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings_qanda);
    }

}

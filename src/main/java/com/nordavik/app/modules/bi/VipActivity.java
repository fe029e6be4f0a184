package com.nordavik.app.modules.bi;

import android.content.Context;
import android.content.Intent;

import app.gesture.BaseActivity;

/**
 * The VIP purchase screen. Here only as far as the preview and save screens name it: the VIP
 * area brings the screen itself.
 */
public class VipActivity extends BaseActivity {

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("EXTRA_BY_SOURCE", from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

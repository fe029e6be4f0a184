package com.nordavik.app.modules.guide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordavik.app.R;
import com.nordavik.app.utility.UIHelper;

/**
 * The first-launch guide over the camera: a dimmed layer with a hint above the shutter and one by
 * the thumbnail. A tap anywhere, or back, closes it.
 */
public class GuideDialog {

    private final FrameLayout layer;
    private boolean showing;

    public GuideDialog(Activity activity, View shutter, View thumbnail) {
        layer = new FrameLayout(activity);
        layer.setId(R.id.guide_layer);
        layer.setBackgroundColor(Color.parseColor("#99000000"));
        layer.addView(hint(activity, R.string.guide_shutter, shutter, true));
        layer.addView(hint(activity, R.string.guide_thumbnail, thumbnail, false));
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static TextView hint(Activity activity, int text, View anchor, boolean centered) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        Rect rect = new Rect();
        UIHelper.fillViewRect(anchor, rect);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = centered ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        params.leftMargin = centered ? 0 : rect.left;
        params.topMargin = Math.max(0, rect.top - 120);
        view.setLayoutParams(params);
        return view;
    }

    public void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (showing && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * True when back closed the guide.
     */
    public boolean handleBack() {
        if (!showing) {
            return false;
        }
        dismiss();
        return true;
    }
}

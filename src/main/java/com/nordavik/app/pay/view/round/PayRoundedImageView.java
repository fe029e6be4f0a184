package com.nordavik.app.pay.view.round;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.dialog.RoundOutlineProvider;
import app.util.AssetUtils;

/**
 * An app icon in the pay lists, drawn with rounded corners (8dp).
 */
public class PayRoundedImageView extends AppCompatImageView {

    public PayRoundedImageView(Context context) {
        this(context, null);
    }

    public PayRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new RoundOutlineProvider(AssetUtils.INSTANCE.dpToPx(8f)));
        setClipToOutline(true);
    }
}

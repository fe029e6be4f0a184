/*
 * Static accessors that hand out Glide load settings (decode format, request priority, a no-op
 * transformation), a greyscale color filter, and pixel sizes. Each size is recomputed on every
 * call, either from the current display width of the CameraApp instance or from a dimension
 * resource, so it follows the live metrics.
 */
package com.nordavik.app.mvvm.bindingadapter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.utility.EscapeProguard;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.UnitTransformation;

public class ImageHelper implements EscapeProguard {
    // Greyscale filter for sticker category icons
    public static ColorFilter getStickerCategoryFilter() {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns the identity matrix into one that maps each pixel to its luminance,
        // so hue is dropped and brightness is kept.
        colorMatrix.setSaturation(0.0f);
        return new ColorMatrixColorFilter(colorMatrix);
    }

    public static int getFilterItemSize() {
        double d = CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels;
        Double.isNaN(d);
        // The result is 16% of the screen width, truncated toward zero. For example, 1080 px gives
        // 172.8, which becomes 172.
        return (int) (d * 0.16d);
    }

    public static int getPromotionSize() {
        return app.display.CameraDisplay.getDimensionPixelSize(CameraApp.getInstance(), R.dimen.promotion_size);
    }

    public static int getThirdScreenWidth() {
        // Integer division truncates: 1080 px gives 360, and 1081 px also gives 360.
        return CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels / 3;
    }

    public static int getHalfThirdScreenWidth() {
        // Halves the truncated third, so 1080 px gives 180 and 1000 px gives 333 / 2 = 166.
        return getThirdScreenWidth() / 2;
    }

    public static Transformation noTransformation() {
        return UnitTransformation.get();
    }

    public static DecodeFormat rgb565() {
        return DecodeFormat.PREFER_RGB_565;
    }

    public static DecodeFormat argb8888() {
        return DecodeFormat.PREFER_ARGB_8888;
    }

    public static Priority low() {
        return Priority.LOW;
    }

    public static Priority normal() {
        return Priority.NORMAL;
    }

    public static Priority high() {
        return Priority.HIGH;
    }

    public static Priority immediate() {
        return Priority.IMMEDIATE;
    }
}

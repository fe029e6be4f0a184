/*
 * Produces a blurred, half-size copy of a bitmap using the RenderScript blur intrinsic. On success
 * the caller's bitmap is recycled and must not be used again. On any failure the RenderScript
 * objects are destroyed and null is returned.
 */
package com.nordavik.app.utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap bitmap) {
        RenderScript rs = null;
        ScriptIntrinsicBlur theIntrinsic = null;
        try {
            // Blurring at half resolution, e.g. 1080×1920 down to 540×960, leaves a quarter of the
            // pixels to process.
            float scale = 0.5f;
            int width = Math.round(bitmap.getWidth() * scale);
            int height = Math.round(bitmap.getHeight() * scale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            // A copy of the scaled bitmap serves as the output buffer, so the input and output
            // allocations are separate.
            Bitmap outBitmap = Bitmap.createBitmap(scaledBitmap);
            rs = RenderScript.create(context);
            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
            theIntrinsic.setRadius(25f);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outBitmap);
            theIntrinsic.destroy();
            rs.destroy();
            // Recycling happens only after the copy-out has succeeded; if an earlier step throws,
            // the caller's bitmap is left intact.
            bitmap.recycle();
            scaledBitmap.recycle();
            return outBitmap;
        } catch (Throwable exception) {
            if (theIntrinsic != null) {
                theIntrinsic.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
            return null;
        }
    }
}

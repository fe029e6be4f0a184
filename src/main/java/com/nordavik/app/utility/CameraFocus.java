/*
 * Turns a screen touch into camera focus and metering areas and starts autofocus. The point is
 * mapped into the camera's -1000..1000 area space and mirrored for the back camera. It is then
 * rotated by the configured orientation and boxed into a focus square and a larger metering
 * square, both kept inside that space. If applying the parameters or starting autofocus throws,
 * the error is printed and the callback never runs.
 */
package com.nordavik.app.utility;

import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.List;

import app.display.CameraDisplay;
import app.logging.AppLogger;
import app.filter2.CameraSettings;

public class CameraFocus {

    /**
     * Builds a square of side 200 × size around (x, y), shifted rather than shrunk to stay in
     * -1000..1000. For example, x = 950 with size 1 gives left 850, which is clamped to 800, so
     * the square spans 800..1000.
     */
    private static Rect focusRect(final int x, final int y, final float size) {
        final int w = (int) (200 * size);
        int l = x - w / 2;
        int t = y - w / 2;
        final int k = 1000 - w;
        l = clamp(l, -1000, k);
        t = clamp(t, -1000, k);
        final int r = l + w;
        final int b = t + w;
        return new Rect(l, t, r, b);
    }

    private static int clamp(final int val, final int min, final int max) {
        if (val > max) {
            return max;
        }
        if (val < min) {
            return min;
        }
        return val;
    }

    public static void focusAt(final Camera camera, final int x, final int y, final Camera.AutoFocusCallback callback) {
        //Normalise the touch point
        final int width = CameraDisplay.getScreenWidth();
        final int height = CameraDisplay.getScreenWidth() * CameraSettings.getInstance().getPreviewWidth() / camera.getParameters().getPreviewSize().height;
        // Scales the touch to 0..2000; the shifts below then move it to -1000..1000, with y
        // flipped so the top of the screen becomes +1000.
        float focusX = x * 2000 / width;
        float focusY = y * 2000 / height;
        if (!CameraSettings.getInstance().isFrontFacing()) {
            focusX = 2000 - focusX;
        }
        focusX = focusX - 1000;
        focusY = 2000 - focusY - 1000;

        //Rotate the focus points based on the sensor orientation
        final float[] iv = new float[16];
        final float[] src = new float[4];
        float[] in = new float[4];

        in[0] = focusX / 1000.0f;
        in[1] = focusY / 1000.0f;
        in[2] = 0f;
        in[3] = 1f;

        // Rotates by the orientation in degrees about the z axis: at 90 a point at (1000, 0) lands
        // near (0, 1000), and the int casts truncate.
        Matrix.setRotateM(iv, 0, CameraSettings.getInstance().getOrientation(), 0f, 0f, 1f);
        Matrix.multiplyMV(src, 0, iv, 0, in, 0);
        final int centerX = (int) (src[0] * 1000);
        final int centerY = (int) (src[1] * 1000);

        AppLogger.getInstance().log("centerX:" + centerX + " centerY:" + centerY);
        final Rect focusRect = focusRect(centerX, centerY, 1f);
        final Rect meteringRect = focusRect(centerX, centerY, 1.5f);
        final Camera.Parameters params = camera.getParameters();

        // Auto mode is set only when the device lists it; otherwise the current focus mode stays.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        try {
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> mylist = new ArrayList<Camera.Area>();
                mylist.add(new Camera.Area(focusRect, 1));
                params.setFocusAreas(mylist);
            }

            if (params.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> mylist = new ArrayList<Camera.Area>();
                mylist.add(new Camera.Area(meteringRect, 1));
                params.setMeteringAreas(mylist);
            }
            camera.setParameters(params);
            camera.autoFocus(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Resolves a colour state list through the application's resources, with no theme.
 */
package app.binding;

import android.content.res.ColorStateList;

import com.nordavik.app.CameraApp;

public class ColorHelper {
    public static ColorStateList getColorStateList2(int res) {
        return CameraApp.getInstance().getResources().getColorStateList(res);
    }
}

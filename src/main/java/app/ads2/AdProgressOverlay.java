/*
 * Shows a progress layout as a centered, full-width window added through the WindowManager, and
 * removes it again. show builds the window parameters, gets the WindowManager and inflates the
 * view, then calls attachView. dismiss removes the view only after show has set these up and
 * marked it showing. Exceptions from adding or removing the window are caught rather than passed
 * to the caller.
 */
package app.ads2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nordavik.app.R;

public class AdProgressOverlay {

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View progressView;
    private Context context;
    /**
     * Set to true just before the view is handed to the WindowManager; dismiss does nothing while
     * it is false.
     */
    private boolean showing = false;

    public AdProgressOverlay(Context ctx) {
        context = ctx;
    }

    public static AdProgressOverlay create(Context ctx) {
        return new AdProgressOverlay(ctx);
    }

    public void dismiss() {
        try {
            if (progressView != null
                    && windowManager != null
                    && showing) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && progressView.isAttachedToWindow()) {
                    windowManager.removeView(progressView);
                } else {
                    windowManager.removeView(progressView);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void show() {
        // 创建悬浮窗参数
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // These flags keep key focus away from the overlay and pass touches outside it to the
        // windows behind, so input around the overlay is not blocked.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        progressView = LayoutInflater.from(context).inflate(R.layout.ad_video_progress, null);
        attachView();
    }

    /**
     * Relies on show having created layoutParams, windowManager and progressView; called before
     * show, it does nothing because progressView is still null.
     */
    public void attachView() {
        try {
            if (progressView != null) {
                showing = true;
                windowManager.addView(progressView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

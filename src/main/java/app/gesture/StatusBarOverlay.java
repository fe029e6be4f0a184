/*
 * Lays a full-width view, as tall as the status-bar inset, on top of an activity's decor view and
 * changes its visibility, background and alpha. Each public method goes through getOverlayView,
 * which builds and adds the view on first use, so it is added to the window once. The setters
 * return this so calls can be chained.
 */
package app.gesture;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nordavik.app.utility.UIHelper;
import com.nordavik.app.utility.ViewAnimator;

public class StatusBarOverlay {
    private View overlayView;
    private Activity activity;

    public StatusBarOverlay(Activity context) {
        this.activity = context;
    }

    private View getOverlayView(Activity context) {
        if (overlayView == null) {
            overlayView = new View(context);
            overlayView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UIHelper.getInsetStatusBarHeight(context))
            );
            // Assumes the decor view is a FrameLayout; the overlay is appended as its last child,
            // so it draws above the content.
            FrameLayout rootView = (FrameLayout) context.getWindow().getDecorView();
            rootView.addView(overlayView);
        }
        return overlayView;
    }

    /**
     * Fades alpha over 300 ms, from 0 to 1 when showing and from 1 to 0 when hiding; visibility is
     * untouched, so a view set GONE by setOverlayVisible stays hidden.
     */
    public void animateVisibility(boolean show) {
        ViewAnimator.alphaAnimator(getOverlayView(activity),
                300,
                ViewAnimator.easeOutInterpolator,
                null,
                show ? 0F : 1.0F, show ? 1.0F : 0F)
                .start();
    }

    public StatusBarOverlay setOverlayVisible(boolean visible) {
        getOverlayView(activity).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public StatusBarOverlay setOverlayBackground(Drawable drawable) {
        getOverlayView(activity).setBackground(drawable);
        return this;
    }
}

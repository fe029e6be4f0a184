// Stand-in for DialogPlus (com.orhanobut:dialogplus, not served), under the name the code imports: a content view shown over the activity on a tinted overlay.
package popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Like DialogPlus, the dialog is not a window: show() adds an overlay holding the content to the
 * activity's decor view, dismiss() takes it out. A cancelable dialog is dismissed by back or by a
 * tap on the overlay outside the content.
 */
public class PopupDialog {
    private final ViewGroup decorView;
    private final FrameLayout overlay;

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    private PopupDialog(Builder builder) {
        Activity activity = findActivity(builder.context);
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(builder.context);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.overlayBackground != 0) {
            overlay.setBackgroundResource(builder.overlayBackground);
        }
        overlay.setClickable(true);
        View content = builder.holder.getView();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout container = new FrameLayout(builder.context);
        if (builder.contentBackground != 0) {
            container.setBackgroundResource(builder.contentBackground);
        }
        container.setClickable(true);
        container.addView(content);
        overlay.addView(container, new FrameLayout.LayoutParams(builder.contentWidth, builder.contentHeight, builder.gravity));
        if (builder.cancelable) {
            overlay.setOnClickListener(v -> dismiss());
            overlay.setFocusableInTouchMode(true);
            overlay.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            });
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("PopupDialog needs an activity context");
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(overlay);
        overlay.requestFocus();
    }

    public void dismiss() {
        if (isShowing()) {
            decorView.removeView(overlay);
        }
    }

    public static class Builder {
        private final Context context;
        private ViewContentHolder holder;
        private int gravity = android.view.Gravity.BOTTOM;
        private int overlayBackground;
        private int contentBackground;
        private int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(ViewContentHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setOverlayBackgroundResource(int resource) {
            this.overlayBackground = resource;
            return this;
        }

        public Builder setContentBackgroundResource(int resource) {
            this.contentBackground = resource;
            return this;
        }

        public Builder setContentWidth(int width) {
            this.contentWidth = width;
            return this;
        }

        public Builder setContentHeight(int height) {
            this.contentHeight = height;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PopupDialog create() {
            return new PopupDialog(this);
        }
    }
}

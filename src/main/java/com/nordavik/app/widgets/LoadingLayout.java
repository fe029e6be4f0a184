package com.nordavik.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordavik.app.R;

/**
 * Shows one of four states over its content: loading, content, empty or error. The children
 * declared in the layout are the content; the other state views are created on first use. The
 * empty view comes from R.layout.loading_empty, and the listener hears of it once it exists.
 */
public class LoadingLayout extends FrameLayout {
    private View loadingView;
    private View emptyView;
    private View errorView;
    private OnEmptyViewListener emptyViewListener;
    private OnClickListener retryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEmptyViewListener(OnEmptyViewListener listener) {
        this.emptyViewListener = listener;
        if (emptyView != null && listener != null) {
            listener.onEmptyViewCreated(emptyView);
        }
    }

    /**
     * Hears a tap on the error view, which asks for the content again.
     */
    public void setOnRetryListener(OnClickListener listener) {
        this.retryListener = listener;
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.loading_empty, this, false);
            addView(emptyView);
            if (emptyViewListener != null) {
                emptyViewListener.onEmptyViewCreated(emptyView);
            }
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            TextView text = new TextView(getContext());
            text.setText(R.string.loading_error);
            errorView = text;
            errorView.setOnClickListener(retryListener);
            addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(errorView);
    }

    /**
     * Shows the given state view alone, or the content when it is null.
     */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            boolean visible = state == null ? !isState : child == state;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public interface OnEmptyViewListener {
        void onEmptyViewCreated(View emptyView);
    }
}

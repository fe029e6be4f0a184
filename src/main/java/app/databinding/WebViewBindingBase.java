package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the web page views: the frame container, its web view and the progress bar. No variables.
 */
public abstract class WebViewBindingBase extends ViewDataBinding {
    public final FrameLayout containerView;
    public final ProgressBar progressBar;
    public final WebView webView;

    protected WebViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ProgressBar progressBar, FrameLayout containerView, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerView = containerView;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}

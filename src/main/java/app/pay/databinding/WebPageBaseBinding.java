/*
 * Base binding for a page with a spacer, an included progress layout held as its
 * PayToolbarBinding2 binding, a FrameLayout container and a WebView, all public final fields.
 */
package app.pay.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

public abstract class WebPageBaseBinding extends ViewDataBinding {
    public final Space spacer;
    public final app.pay.databinding.PayToolbarBinding2 progressContent;
    public final FrameLayout container;
    public final WebView webView;

    /**
     * Stores the four references in parameter order; subclasses map their view slots to this
     * order.
     */
    protected WebPageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Space spacer, app.pay.databinding.PayToolbarBinding2 progressContent, FrameLayout container, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.progressContent = progressContent;
        this.container = container;
        this.webView = webView;
    }
}

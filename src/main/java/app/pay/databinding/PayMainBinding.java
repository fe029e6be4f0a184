/*
 * Abstract binding that exposes nested toolbar and progress bindings, a Space, a LinearLayout
 * content area and a WebView as public final fields. A concrete subclass passes them in after
 * mapping its views, together with the number of local fields ViewDataBinding should observe.
 */
package app.pay.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PayMainBinding extends ViewDataBinding {


    @Nullable
    public final PayToolbarBinding2 toolbar;
    @Nullable
    public final Space spacer;

    @Nullable
    public final LayoutBillingProgressBinding progress;
    @Nullable
    public final LinearLayout content;

    @Nullable
    public final WebView webView;

    /**
     * The fields are stored in parameter order with no checks.
     */
    protected PayMainBinding(Object component, View root, int localFieldCount
            , PayToolbarBinding2 toolbar
            , Space spacer
            , LayoutBillingProgressBinding progress
            , LinearLayout content
            , WebView webView
    ) {
        super(component, root, localFieldCount);

        this.toolbar = toolbar;
        this.spacer = spacer;
        this.progress = progress;
        this.content = content;
        this.webView = webView;
    }
}

/*
 * Base binding for a layout whose only exposed view is an included progress layout, held as its
 * PayToolbarBinding2 binding and set once by subclasses.
 */
package app.pay.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BillingBaseBinding extends ViewDataBinding {
    public final app.pay.databinding.PayToolbarBinding2 progressContent;

    protected BillingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, app.pay.databinding.PayToolbarBinding2 progressContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressContent = progressContent;
    }
}

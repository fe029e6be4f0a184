/*
 * Base binding that exposes a divider view and a title text view as public final fields, stored
 * once by the constructor from a subclass's mapped views.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitledViewBaseBinding extends ViewDataBinding {
    public final View divider;
    public final TextView titleText;

    protected TitledViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
    }
}

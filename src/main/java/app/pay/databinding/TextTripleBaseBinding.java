/*
 * Base binding that holds three text views, price, title and subtitle, as public final fields; the
 * constructor takes them in that order, and subclasses must match it because all three share a
 * type.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextTripleBaseBinding extends ViewDataBinding {
    public final TextView price;
    public final TextView title;
    public final TextView subtitle;

    protected TextTripleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView price, TextView title, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.price = price;
        this.title = title;
        this.subtitle = subtitle;
    }
}

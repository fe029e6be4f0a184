/*
 * Base binding that exposes two image views and two text views as public final fields, set once by
 * a subclass constructor.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoIconBaseBinding extends ViewDataBinding {
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    public final TextView primaryText;
    public final TextView secondaryText;

    /**
     * The arguments come in same-typed pairs, so swapping primary and secondary in a call compiles
     * but wires views to the wrong fields.
     */
    protected TwoIconBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView primaryIcon, ImageView secondaryIcon, TextView primaryText, TextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}

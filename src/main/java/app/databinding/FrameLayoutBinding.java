/*
 * Abstract binding exposing a root FrameLayout and holding position, selected and color variables
 * for a subclass to bind; only selected and color have abstract setters here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;

    // variables
    protected int position;
    protected boolean selected;
    protected int color;

    protected FrameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }
    public abstract void setSelected(boolean selected);
    public abstract void setColor(int color);
}

/*
 * Holds one RevealFrameLayout in a public final field, given by the subclass at construction, so
 * callers can use it without a view lookup.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.widgets.circulareveal.widget.RevealFrameLayout;

public abstract class RevealFrameBinding extends ViewDataBinding {

    @NonNull
    public final RevealFrameLayout revealLayout;

    protected RevealFrameBinding(Object bindingComponent, View root, int localFieldCount
        , RevealFrameLayout revealLayout) {
        super(bindingComponent, root, localFieldCount);
        this.revealLayout = revealLayout;
    }

}

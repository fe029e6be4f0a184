/*
 * Gives typed access to a single FrameLayout, which the subclass passes in and this class keeps in
 * a public final field; no variables are bound.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout container;

    protected FrameContainerBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }

}

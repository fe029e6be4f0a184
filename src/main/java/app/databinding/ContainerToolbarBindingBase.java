package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * A toolbar over a fragment container, inside a root container.
 */
public abstract class ContainerToolbarBindingBase extends ViewDataBinding {

    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final FrameLayout rootContainer;
    @NonNull
    public final Toolbar toolbar;

    protected ContainerToolbarBindingBase(Object bindingComponent, View root, int localFieldCount
        , FrameLayout fragmentContainer
        , FrameLayout rootContainer
        , Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.rootContainer = rootContainer;
        this.toolbar = toolbar;
    }

}

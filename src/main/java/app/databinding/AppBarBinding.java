/*
 * Abstract data-binding base for a layout with an app bar, a container, a coordinator and a
 * toolbar. It exposes these views as final fields, and subclasses implement setExpanded to drive
 * the app bar's state.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final FrameLayout container;
    public final CoordinatorLayout coordinator;
    public final Toolbar toolbar;
    protected boolean hasPendingChange;

    /**
     * Passes the root, view and layout argument to ViewDataBinding, then keeps the four views that
     * the subclass's bindings array resolved.
     */
    protected AppBarBinding(Object root, View view, int staticLayout
            , AppBarLayout appBar
            , FrameLayout container
            , CoordinatorLayout coordinator
            , Toolbar toolbar
    ) {
        super(root, view, staticLayout);
        this.appBar = appBar;
        this.container = container;
        this.coordinator = coordinator;
        this.toolbar = toolbar;
    }

    public abstract void setExpanded(boolean expanded);

}

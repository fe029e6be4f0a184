/*
 * Abstract binding that exposes a frame view and two nested layout bindings as public final
 * fields, which a concrete subclass fills from its mapped views.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PayBillingBinding extends ViewDataBinding {


    @Nullable
    public final FrameLayout frame;
    @Nullable
    public final PayToolbarBinding2 toolbar;


    @Nullable
    public final LayoutBillingProgressBinding progress;

    /**
     * Subclasses pass in the mapped views and nothing is checked, so a missing view leaves its
     * field null.
     */
    protected PayBillingBinding(Object component, View root, int localFieldCount
            , FrameLayout frame
            , PayToolbarBinding2 toolbar
            , LayoutBillingProgressBinding progress
    ) {
        super(component, root, localFieldCount);

        this.frame = frame;
        this.toolbar = toolbar;
        this.progress = progress;
    }
}

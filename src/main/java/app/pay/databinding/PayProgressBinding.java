/*
 * Abstract binding that exposes one nested toolbar binding and a divider View as public final
 * fields. Both are stored after ViewDataBinding's constructor receives the component, root and
 * observed field count.
 */
package app.pay.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PayProgressBinding extends ViewDataBinding {


    @Nullable
    public final PayToolbarBinding2 toolbar;
    @Nullable

    public final  View divider;

    protected PayProgressBinding(Object component, View root, int localFieldCount
            , PayToolbarBinding2 toolbar
            , View divider
    ) {
        super(component, root, localFieldCount);

        this.toolbar = toolbar;
        this.divider = divider;
    }
}

/*
 * Abstract binding that exposes a single FrameLayout as a public final field, stored after
 * ViewDataBinding is given the component, root and observed field count.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PayFrameBinding extends ViewDataBinding {


    @Nullable
    public final FrameLayout frame;


    protected PayFrameBinding(Object component, View root, int localFieldCount
            , FrameLayout frame
    ) {
        super(component, root, localFieldCount);

        this.frame = frame;

    }
}

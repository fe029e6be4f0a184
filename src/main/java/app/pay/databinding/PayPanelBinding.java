/*
 * Abstract binding that exposes a FrameLayout, a LinearLayout content area and a plain View
 * divider as public final fields. A subclass hands them to the constructor, which first passes the
 * component, root and observed field count to ViewDataBinding.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PayPanelBinding extends ViewDataBinding {


    @Nullable
    public final FrameLayout frame;
    @Nullable
    public final  LinearLayout content;

    @Nullable
    public final View divider;

    protected PayPanelBinding(Object component, View root, int localFieldCount
            , FrameLayout frame
            ,  LinearLayout content
            ,  View divider
    ) {
        super(component, root, localFieldCount);

        this.frame = frame;
        this.content = content;
        this.divider = divider;
    }
}

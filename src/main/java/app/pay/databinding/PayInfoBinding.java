/*
 * Abstract binding that exposes name, price and status TextViews as public final fields, assigned
 * in the constructor. A subclass supplies the views from its mapped layout and sets the observed
 * field count.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PayInfoBinding extends ViewDataBinding {


    @Nullable
    public final TextView name;

    @Nullable
    public final TextView price;

    @Nullable
    public final TextView status;

    protected PayInfoBinding(Object component, View root, int localFieldCount
            , TextView name
            , TextView price
            , TextView status
    ) {
        super(component, root, localFieldCount);

        this.name = name;
        this.price = price;
        this.status = status;
    }
}

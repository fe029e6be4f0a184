package app.pay.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the payment channel list (select_p_fragment): the list and the button that pays with
 * the channel picked in it.
 */
public abstract class PayToolbarBindingImpl extends ViewDataBinding {
    @NonNull
    public final Button payButton;
    @NonNull
    public final RecyclerView payList;

    protected PayToolbarBindingImpl(Object component, View root, int localFieldCount
            , Button payButton
            , RecyclerView payList
    ) {
        super(component, root, localFieldCount);
        this.payButton = payButton;
        this.payList = payList;
    }
}

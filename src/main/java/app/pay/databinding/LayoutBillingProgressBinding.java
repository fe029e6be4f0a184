package app.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the pay screens' title bar (pay_toolbar): close, title and an action on the right.
 */
public abstract class LayoutBillingProgressBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView actionView;

    protected LayoutBillingProgressBinding(Object component, View root, int localFieldCount
            , ImageView closeButton
            , TextView titleText
            , TextView actionView
    ) {
        super(component, root, localFieldCount);
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.actionView = actionView;
    }
}

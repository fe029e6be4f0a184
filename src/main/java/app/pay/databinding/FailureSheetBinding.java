package app.pay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the sheet shown once a payment is confirmed (FailureSheet): its title and the button
 * that closes it.
 */
public abstract class FailureSheetBinding extends ViewDataBinding {
    @NonNull
    public final Button closeButton;
    @NonNull
    public final TextView titleText;

    protected FailureSheetBinding(Object component, View root, int localFieldCount
            , Button closeButton
            , TextView titleText
    ) {
        super(component, root, localFieldCount);
        this.closeButton = closeButton;
        this.titleText = titleText;
    }
}

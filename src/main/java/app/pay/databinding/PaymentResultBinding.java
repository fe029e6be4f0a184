package app.pay.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the "did the payment go through?" question (PaymentResultDialog): one button for
 * each answer.
 */
public abstract class PaymentResultBinding extends ViewDataBinding {
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;

    protected PaymentResultBinding(Object component, View root, int localFieldCount
            , Button primaryButton
            , Button secondaryButton
    ) {
        super(component, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}

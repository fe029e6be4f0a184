package app.pay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the polling sheet (PaymentPendingSheet): one layout each for pending, success and
 * timeout, the title and the buttons that close it.
 */
public abstract class PaymentPendingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final Button doneButton;
    @NonNull
    public final Button okButton;
    @NonNull
    public final LinearLayout pendingLayout;
    @NonNull
    public final LinearLayout successLayout;
    @NonNull
    public final LinearLayout timeoutLayout;
    @NonNull
    public final TextView titleText;

    protected PaymentPendingBinding(Object component, View root, int localFieldCount
            , ImageView closeButton
            , Button doneButton
            , Button okButton
            , LinearLayout pendingLayout
            , LinearLayout successLayout
            , LinearLayout timeoutLayout
            , TextView titleText
    ) {
        super(component, root, localFieldCount);
        this.closeButton = closeButton;
        this.doneButton = doneButton;
        this.okButton = okButton;
        this.pendingLayout = pendingLayout;
        this.successLayout = successLayout;
        this.timeoutLayout = timeoutLayout;
        this.titleText = titleText;
    }
}

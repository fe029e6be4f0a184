package app.pay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the full-screen order result (PaymentResultDialog2): the waiting spinner, the pending
 * block with its retry, and the result with the order's amount, date, account and id.
 */
public abstract class PaymentResult2Binding extends ViewDataBinding {
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final ProgressBar spinner;
    @NonNull
    public final LinearLayout pendingLayout;
    @NonNull
    public final Button retryButton;
    @NonNull
    public final LinearLayout resultLayout;
    @NonNull
    public final FrameLayout iconBackground;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView accountText;
    @NonNull
    public final TextView orderIdText;
    @NonNull
    public final Button backButton;
    @NonNull
    public final Button doneButton;

    protected PaymentResult2Binding(Object component, View root, int localFieldCount
            , LinearLayout loadingLayout
            , ProgressBar spinner
            , LinearLayout pendingLayout
            , Button retryButton
            , LinearLayout resultLayout
            , FrameLayout iconBackground
            , ImageView icon
            , TextView titleText
            , TextView amountText
            , TextView dateText
            , TextView accountText
            , TextView orderIdText
            , Button backButton
            , Button doneButton
    ) {
        super(component, root, localFieldCount);
        this.loadingLayout = loadingLayout;
        this.spinner = spinner;
        this.pendingLayout = pendingLayout;
        this.retryButton = retryButton;
        this.resultLayout = resultLayout;
        this.iconBackground = iconBackground;
        this.icon = icon;
        this.titleText = titleText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.accountText = accountText;
        this.orderIdText = orderIdText;
        this.backButton = backButton;
        this.doneButton = doneButton;
    }
}

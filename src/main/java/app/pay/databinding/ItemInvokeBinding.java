package app.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of one payment channel row (InvokeItemView): icon, labels, coin reward and the check.
 */
public abstract class ItemInvokeBinding extends ViewDataBinding {
    @NonNull
    public final RadioButton selectButton;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView rewardText;
    @NonNull
    public final ImageView rewardBadge;
    @NonNull
    public final TextView extraLabel;
    @NonNull
    public final TextView extraHint;

    protected ItemInvokeBinding(Object component, View root, int localFieldCount
            , RadioButton selectButton
            , ImageView icon
            , TextView rewardText
            , ImageView rewardBadge
            , TextView extraLabel
            , TextView extraHint
    ) {
        super(component, root, localFieldCount);
        this.selectButton = selectButton;
        this.icon = icon;
        this.rewardText = rewardText;
        this.rewardBadge = rewardBadge;
        this.extraLabel = extraLabel;
        this.extraHint = extraHint;
    }
}

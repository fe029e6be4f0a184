package app.pay.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_billing_progress: the progress block and its text.
 */
public abstract class PayToolbarBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayout progressContent;
    @NonNull
    public final TextView progressText;

    protected PayToolbarBinding2(Object bindingComponent, View root, int localFieldCount,
            LinearLayout progressContent, TextView progressText) {
        super(bindingComponent, root, localFieldCount);
        this.progressContent = progressContent;
        this.progressText = progressText;
    }
}

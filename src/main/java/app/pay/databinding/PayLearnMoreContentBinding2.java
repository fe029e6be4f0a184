package app.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the learn-more panel (pay_learn_more_content): the frame that closes it.
 */
public abstract class PayLearnMoreContentBinding2 extends ViewDataBinding {
    @NonNull
    public final FrameLayout frame;

    protected PayLearnMoreContentBinding2(Object component, View root, int localFieldCount
            , FrameLayout frame
    ) {
        super(component, root, localFieldCount);
        this.frame = frame;
    }
}

/*
 * Abstract binding that exposes a rounded avatar image, a title, an icon and the ConstraintLayout
 * root as public final fields, set by a subclass from its mapped views.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.pay.view.round.PayRoundedImageView;

public abstract class PayItemBinding extends ViewDataBinding {


    @Nullable
    public final PayRoundedImageView avatar;
    @Nullable
    public final TextView title;
    @Nullable
    public final ImageView icon;
    @Nullable
    public final ConstraintLayout root;

    /**
     * root goes to ViewDataBinding and root1 goes to the root field. The field shares the
     * parameter's name, so the second view arrives as root1.
     */
    protected PayItemBinding(Object component, View root, int localFieldCount
            , PayRoundedImageView avatar
            , TextView title
            , ImageView icon
            , ConstraintLayout root1
    ) {
        super(component, root, localFieldCount);

        this.avatar = avatar;
        this.title = title;
        this.icon = icon;
        this.root = root1;
    }
}

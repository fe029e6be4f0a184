/*
 * Exposes an ImageView and a ConstraintLayout of one dialog layout, plus a nullable dialogModel
 * field that subclasses set through setDialogModel. The views are fixed once the constructor
 * stores them; the model may be replaced or cleared later.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.settings.VipExchangeLimitedDialog;

public abstract class VipSuccessDialogBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView iconView;
    @Nullable
    protected VipExchangeLimitedDialog dialogModel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    protected VipSuccessDialogBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView iconView
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.rootLayout = rootLayout;
    }

    public abstract void setDialogModel(@Nullable VipExchangeLimitedDialog dialogModel);
}

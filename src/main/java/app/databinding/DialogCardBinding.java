/*
 * Exposes an icon, a title text and the root constraint layout of a dialog layout, plus a nullable
 * cardModel field that subclasses fill through setCardModel. The views are fixed at construction;
 * only the model can change afterwards.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.settings.VipExchangeStatusDialog;

public abstract class DialogCardBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView iconView;
    @Nullable
    protected VipExchangeStatusDialog cardModel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView titleView;

    protected DialogCardBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView iconView
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
    }

    public abstract void setCardModel(@Nullable VipExchangeStatusDialog cardModel);
}

/*
 * Exposes the seven child views of an ad list item as public final fields. Each field is filled
 * once in the constructor and never reassigned, and subclasses supply the views from their mapped
 * view array.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AdListItemBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView adBody;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final TextView adCallToAction;
    @NonNull
    public final ImageView adIcon;
    @NonNull
    public final ImageView adSign;
    @NonNull
    public final TextView adTitle;
    @NonNull
    public final LinearLayout listItemLayout;

    /**
     * Each parameter is stored into the field of the same name. A subclass must match this
     * parameter order, not the field declaration order, when it passes views.
     */
    protected AdListItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , TextView adBody
            , FrameLayout adContainer
            , TextView adCallToAction
            , ImageView adIcon
            , ImageView adSign
            , TextView adTitle
            , LinearLayout listItemLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adBody = adBody;
        this.adContainer = adContainer;
        this.adCallToAction = adCallToAction;
        this.adIcon = adIcon;
        this.adSign = adSign;
        this.adTitle = adTitle;
        this.listItemLayout = listItemLayout;
    }
}

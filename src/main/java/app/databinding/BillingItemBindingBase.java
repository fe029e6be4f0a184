package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The views of one plan row on the VIP screen: name, price, discount badge and the owned mark.
 */
public abstract class BillingItemBindingBase extends ViewDataBinding {
    public final RelativeLayout billingItemContainer;
    public final RelativeLayout discountContainer;
    public final ImageView ivPurchased;
    public final TextView tvDiscount;
    public final TextView tvPrice;
    public final TextView tvSkuName;

    protected BillingItemBindingBase(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout billingItemContainer, RelativeLayout discountContainer, ImageView ivPurchased,
            TextView tvDiscount, TextView tvPrice, TextView tvSkuName) {
        super(bindingComponent, root, localFieldCount);
        this.billingItemContainer = billingItemContainer;
        this.discountContainer = discountContainer;
        this.ivPurchased = ivPurchased;
        this.tvDiscount = tvDiscount;
        this.tvPrice = tvPrice;
        this.tvSkuName = tvSkuName;
    }
}

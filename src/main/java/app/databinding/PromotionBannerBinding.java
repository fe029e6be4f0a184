/*
 * Declares one image view plus three nullable variables, item, imageUrl and payload, which
 * subclasses set through the abstract setters and read when binding. The view is fixed at
 * construction, while the variables may change later and may be null.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.filter2.HomeFragment;
import app.wire.ItemPayload;

public abstract class PromotionBannerBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    @Nullable
    protected HomeFragment item;

    @Nullable
    protected String imageUrl;
    @Nullable
    protected ItemPayload payload;

    protected PromotionBannerBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setPayload(@Nullable ItemPayload payload);

    public abstract void setItem(@Nullable HomeFragment item);

    public abstract void setImageUrl(@Nullable String imageUrl);
}

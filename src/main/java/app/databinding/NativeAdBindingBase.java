package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.taltevel.ads.formats.VMediaView;
import com.nordavik.app.widgets.drawable.RoundedImageView;

/**
 * Base for the card-style ad item (store_ad_item). Each ad view is assigned once in the
 * constructor and never replaced.
 */
public abstract class NativeAdBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView adBody;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final TextView adCallToAction;
    @NonNull
    public final RoundedImageView adIcon;
    @NonNull
    public final RoundedImageView adImage;
    @NonNull
    public final FrameLayout adImageParent;
    @NonNull
    public final VMediaView adMedia;
    @NonNull
    public final ImageView adSign;
    @NonNull
    public final TextView adTitle;
    @NonNull
    public final LinearLayout btmLayout;

    /**
     * Callers must follow this parameter order. NativeAdBinding2 supplies slots 8, 1, 9, 6, 4, 3,
     * 5, 10, 7, 2.
     */
    protected NativeAdBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , TextView adBody
            , FrameLayout adContainer
            , TextView adCallToAction
            , RoundedImageView adIcon
            , RoundedImageView adImage
            , FrameLayout adImageParent
            , VMediaView adMedia
            , ImageView adSign
            , TextView adTitle
            , LinearLayout btmLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adBody = adBody;
        this.adContainer = adContainer;
        this.adCallToAction = adCallToAction;
        this.adIcon = adIcon;
        this.adImage = adImage;
        this.adImageParent = adImageParent;
        this.adMedia = adMedia;
        this.adSign = adSign;
        this.adTitle = adTitle;
        this.btmLayout = btmLayout;
    }
}

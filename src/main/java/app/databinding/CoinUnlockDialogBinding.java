/*
 * Holds direct references to the views of one dialog layout: two ImageViews, a RoundedImageView, a
 * ProgressBar and five TextViews. The subclass finds each view and passes it to the constructor,
 * which stores it in a public final field so callers can use the views without looking them up.
 * The class binds no variables of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.widgets.drawable.RoundedImageView;

public abstract class CoinUnlockDialogBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView closeButton;
    @NonNull
    public final android.widget.ImageView coinIcon;
    @NonNull
    public final RoundedImageView filterImage;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView subtitle;
    @NonNull
    public final android.widget.TextView hint;
    @NonNull
    public final android.widget.TextView coinCount;
    @NonNull
    public final android.widget.TextView unlockButton;

    /**
     * Passes the shared binding state to ViewDataBinding and keeps each view argument. The
     * subclass must supply the nine views in this parameter order, or a view ends up in the wrong
     * field.
     */
    protected CoinUnlockDialogBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView closeButton
        , android.widget.ImageView coinIcon
        , RoundedImageView filterImage
        , android.widget.ProgressBar progressBar, android.widget.TextView title, android.widget.TextView subtitle, android.widget.TextView hint, android.widget.TextView coinCount, android.widget.TextView unlockButton) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.coinIcon = coinIcon;
        this.filterImage = filterImage;
        this.progressBar = progressBar;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.coinCount = coinCount;
        this.unlockButton = unlockButton;
    }

}

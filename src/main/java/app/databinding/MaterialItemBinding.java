/*
 * Abstract binding for a material list item that holds public final references to its ten views,
 * from two frame containers and a card to a download button, images and name and duration texts,
 * plus protected state fields. The constructor stores each view in parameter order and passes the
 * component, root and local field count to ViewDataBinding. Five abstract setters leave storing
 * values and updating views to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.model.MaterialInfo;
import com.nordavik.app.widgets.SingleLayerImageView;
import com.nordavik.app.widgets.circulareveal.widget.RevealFrameLayout;
import com.nordavik.app.widgets.progressbutton.CircularProgressButton;

public abstract class MaterialItemBinding extends ViewDataBinding {
    public final FrameLayout itemContainer;
    public final FrameLayout coverContainer;
    public final CircularProgressButton downloadButton;
    public final CardView cardView;
    public final ImageView thumbnailView;
    public final SingleLayerImageView coverImage;
    public final RevealFrameLayout revealLayout;
    public final View divider;
    public final TextView nameText;
    public final TextView durationText;

    // variables
    protected int progress;
    /**
     * These state fields are declared here but neither read nor written by this class.
     */
    protected boolean loading;
    protected boolean playing;
    protected int state;
    protected boolean downloaded;
    protected MaterialInfo materialInfo;

    /**
     * Views must arrive in exactly this order; same-typed neighbours such as the two FrameLayouts
     * or the two TextViews would bind swapped without a compile error.
     */
    protected MaterialItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout itemContainer, FrameLayout coverContainer,
        CircularProgressButton downloadButton, CardView cardView, ImageView thumbnailView,
        SingleLayerImageView coverImage, RevealFrameLayout revealLayout, View divider,
        TextView nameText, TextView durationText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
        this.coverContainer = coverContainer;
        this.downloadButton = downloadButton;
        this.cardView = cardView;
        this.thumbnailView = thumbnailView;
        this.coverImage = coverImage;
        this.revealLayout = revealLayout;
        this.divider = divider;
        this.nameText = nameText;
        this.durationText = durationText;
    }
    public abstract void setProgressValue(int progressValue);
    public abstract void setState(int state);
    public abstract void setLoading(boolean loading);
    public abstract void setDownloaded(boolean downloaded);
    public abstract void setSelectedState(boolean selectedState);
}

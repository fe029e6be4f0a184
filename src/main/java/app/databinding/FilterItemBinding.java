package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.wire.FilterItem;

/**
 * One filter of the filter panel: its image and name, the lock, new and VIP badges and the
 * download progress. model is the item; the six flags each have a setter.
 */
public abstract class FilterItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView filterImage;
    @NonNull
    public final TextView filterName;
    @NonNull
    public final ImageView ivLock;
    @NonNull
    public final ImageView ivNew;
    @NonNull
    public final ImageView ivVip;
    @NonNull
    public final ProgressBar pbDownloading;
    @Nullable
    protected FilterItem model;
    protected boolean isSelected;
    protected boolean showLock;
    protected boolean showNew;
    protected boolean isVip;
    protected boolean downloaded;
    protected boolean downloading;

    protected FilterItemBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView filterImage, TextView filterName, ImageView ivLock, ImageView ivNew
        , ImageView ivVip, ProgressBar pbDownloading) {
        super(bindingComponent, root, localFieldCount);
        this.filterImage = filterImage;
        this.filterName = filterName;
        this.ivLock = ivLock;
        this.ivNew = ivNew;
        this.ivVip = ivVip;
        this.pbDownloading = pbDownloading;
    }

    public abstract void setModel(@Nullable FilterItem model);

    public abstract void setIsSelected(boolean isSelected);

    public abstract void setShowLock(boolean showLock);

    public abstract void setShowNew(boolean showNew);

    public abstract void setIsVip(boolean isVip);

    public abstract void setDownloaded(boolean downloaded);

    public abstract void setDownloading(boolean downloading);
}

package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.wire.FilterItem;

/**
 * Has no view fields. It holds seven boolean flags of a sticker cell, each with its own abstract
 * setter, and all are false until set. model may be null.
 */
public abstract class ToggleOptionsBinding extends ViewDataBinding {

    @Nullable
    protected FilterItem model;
    protected boolean showNew;
    protected boolean specialType;
    protected boolean downloaded;
    protected boolean downloading;
    protected boolean selected;
    protected boolean needAd;
    protected boolean vip;

    protected ToggleOptionsBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setSelected(boolean selected);

    public abstract void setNeedAd(boolean needAd);

    public abstract void setVip(boolean vip);

    public abstract void setShowNew(boolean showNew);

    public abstract void setSpecialType(boolean specialType);

    public abstract void setDownloaded(boolean downloaded);

    public abstract void setDownloading(boolean downloading);
}

package app.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.wire.FilterItem;
import com.nordavik.app.R;

/**
 * Binding for filter_item. The name is the item's title; a selected item gets a highlighted
 * name, a filter not on the device yet is dimmed. model is variable 37.
 */
public class FilterItemBinding2 extends FilterItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_image, 1);
        sViewsWithIds.put(R.id.filter_name, 2);
        sViewsWithIds.put(R.id.iv_lock, 3);
        sViewsWithIds.put(R.id.iv_new, 4);
        sViewsWithIds.put(R.id.iv_vip, 5);
        sViewsWithIds.put(R.id.pb_downloading, 6);
    }

    @NonNull
    private final FrameLayout rootLayout;

    private long mDirtyFlags = -1L;

    public FilterItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FilterItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (ProgressBar) bindings[6]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (37 == variableId) {
            setModel((FilterItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private void dirty() {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable FilterItem model) {
        this.model = model;
        dirty();
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        dirty();
    }

    @Override
    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
        dirty();
    }

    @Override
    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
        dirty();
    }

    @Override
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
        dirty();
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
        dirty();
    }

    @Override
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        dirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        FilterItem item = this.model;
        this.filterName.setText(item == null ? null : item.title);
        this.filterName.setTextColor(isSelected ? Color.parseColor("#FF4081") : Color.WHITE);
        this.filterName.setBackgroundColor(isSelected ? Color.WHITE : Color.parseColor("#99000000"));
        this.filterImage.setAlpha(downloaded ? 1f : 0.5f);
        this.ivLock.setVisibility(showLock ? View.VISIBLE : View.GONE);
        this.ivNew.setVisibility(showNew ? View.VISIBLE : View.GONE);
        this.ivVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
        this.pbDownloading.setVisibility(downloading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}

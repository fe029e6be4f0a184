package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.filter2.HomeFragment;
import com.nordavik.app.R;

/**
 * Binding for beauty_layout: the reset button calls the listener's applyAutoBeauty. listener is
 * variable 27.
 */
public class BeautyLayoutBinding extends BeautyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.derma_seek_bar, 1);
        sViewsWithIds.put(R.id.white_seek_bar, 2);
        sViewsWithIds.put(R.id.rosy_seek_bar, 3);
        sViewsWithIds.put(R.id.eye_seek_bar, 4);
        sViewsWithIds.put(R.id.cheek_seek_bar, 5);
        sViewsWithIds.put(R.id.chin_seek_bar, 6);
        sViewsWithIds.put(R.id.beauty_reset, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private ResetClickListener resetListener;

    // bit 1 listener, bit 2 full rebind
    private long mDirtyFlags = -1L;

    public BeautyLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BeautyLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SeekBar) bindings[1]
                , (SeekBar) bindings[2]
                , (SeekBar) bindings[3]
                , (SeekBar) bindings[4]
                , (SeekBar) bindings[5]
                , (SeekBar) bindings[6]
                , (TextView) bindings[7]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (27 == variableId) {
            setListener((HomeFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable HomeFragment listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeFragment fragment = this.listener;
        if ((dirtyFlags & 0x3L) != 0) {
            ResetClickListener callback = null;
            if (fragment != null) {
                callback = ((this.resetListener == null) ? (this.resetListener = new ResetClickListener()) : this.resetListener).bind(fragment);
            }
            this.resetButton.setOnClickListener(callback);
        }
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

    public static class ResetClickListener implements View.OnClickListener {

        private HomeFragment fragment;

        public ResetClickListener bind(HomeFragment bindVal) {
            this.fragment = bindVal;
            return (bindVal == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.applyAutoBeauty(arg0);
        }
    }
}

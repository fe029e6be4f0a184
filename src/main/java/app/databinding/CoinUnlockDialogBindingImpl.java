/*
 * Finds the root and nine id'd views of the dialog layout in one mapBindings pass and hands them
 * to the base class. It has no bound variables, so its dirty flag only marks whether a first pass
 * is pending. The public constructor builds the bindings array. The private one casts the entries
 * into fields, tags the root and calls invalidateAll, after which executeBindings only clears the
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;

public class CoinUnlockDialogBindingImpl extends CoinUnlockDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv1, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.iv_filter, 3);
        sViewsWithIds.put(R.id.tv2, 4);
        sViewsWithIds.put(R.id.tv3, 5);
        sViewsWithIds.put(R.id.iv_coin, 6);
        sViewsWithIds.put(R.id.tv_coin, 7);
        sViewsWithIds.put(R.id.tv_unlock, 8);
        sViewsWithIds.put(R.id.progress, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * -1 sets every bit; the constructor's invalidateAll replaces it with 1 before any rebind.
     */
    private long mDirtyFlags = -1L;

    public CoinUnlockDialogBindingImpl(DataBindingComponent bindable, View root) {
        this(bindable, root, mapBindings(bindable, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        boolean ret = true;
        return ret;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clears the pending flag under the same lock that hasPendingBindings and invalidateAll
        // use; there are no views to update.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private CoinUnlockDialogBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {
        // Slot numbers follow sViewsWithIds: tv1 in slot 1 becomes title, iv_close in 2 becomes
        // closeButton, and so on through progress in 9, which becomes progressBar.
        super(bindable, root, 0, (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[6], (com.nordavik.app.widgets.drawable.RoundedImageView) bindings[3], (android.widget.ProgressBar) bindings[9], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}

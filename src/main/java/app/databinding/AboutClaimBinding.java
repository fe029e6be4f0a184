/*
 * Binds the about-claim layout. It maps a root LinearLayout, a description TextView, a
 * RecyclerView and a TextView by index. One binding pass gives the list a vertical linear layout
 * manager with section dividers and fills the description from CameraDisplay.getDisplayText. A
 * single dirty bit, 0x1, decides whether that pass does anything: invalidateAll sets it and
 * executeBindings clears it, both under the instance lock. The constructor calls invalidateAll, so
 * the first scheduled rebind applies both settings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerViewBindings;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.nordavik.app.R;
import com.nordavik.app.mvvm.bindingadapter.RecyclerViewHelper;
import app.display.CameraDisplay;

public class AboutClaimBinding extends AboutClaimBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the TextView at index 3 is found by resource id. The root at index 0, the
        // description at 1 and the list at 2 are matched by their mapping tags, which the
        // constructor clears once they are found.
        sViewsWithIds.put(R.id.about_claim_right, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView descriptionText;

    // status bit map
    private long mDirtyFlags = -1L;

    public AboutClaimBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 covers indices 0 to 3, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AboutClaimBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[3]
                , (RecyclerView) bindings[2]
        );
        this.recyclerView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText = (TextView) bindings[1];
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 in place of the initial -1 and schedules the first pass. Without this call
        // the list would have no layout manager and the description no text.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags under the lock means an invalidateAll that arrives
            // during the pass sets the bit again and schedules another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The same root context supplies the layout manager, the divider decoration and the
            // display text.
            RecyclerViewBindings.setLayoutManagerWithDecoration(this.recyclerView, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), RecyclerView.VERTICAL), RecyclerViewHelper.listSectionDividerDecoration(getRoot().getContext(), true, true));
            TextViewBindingAdapter.setText(this.descriptionText, CameraDisplay.getDisplayText(getRoot().getContext()));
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

/*
 * Binds a layout whose root is a ConstraintLayout holding a guideline, a RecyclerView and five
 * TextView/SeekBar pairs, and hands those views to FilterSettingsBindingBase as typed references.
 * The public constructor walks the view tree once through ViewDataBinding.mapBindings. The private
 * one casts each array slot, passes the views on and schedules a first bind. No variables are
 * declared, so a binding pass only clears the dirty flag and writes to no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;

public class BeautyPanelBinding extends FilterSettingsBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root, which the
     * constructor reads from bindings[0].
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_beauty, 1);
        sViewsWithIds.put(R.id.gl_center_horizontal, 2);
        sViewsWithIds.put(R.id.tv_skin_smoothing, 3);
        sViewsWithIds.put(R.id.sb_skin_smoothing, 4);
        sViewsWithIds.put(R.id.tv_whitening, 5);
        sViewsWithIds.put(R.id.sb_whitening, 6);
        sViewsWithIds.put(R.id.tv_ruddy, 7);
        sViewsWithIds.put(R.id.sb_ruddy, 8);
        sViewsWithIds.put(R.id.tv_face, 9);
        sViewsWithIds.put(R.id.sb_face, 10);
        sViewsWithIds.put(R.id.tv_eye, 11);
        sViewsWithIds.put(R.id.sb_eye, 12);
    }

    /**
     * Starts as -1, all bits set, so hasPendingBindings reports true from construction until the
     * first executeBindings; invalidateAll then narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;

    public BeautyPanelBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the array length: the root in slot 0 plus the 12 ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private BeautyPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order; for example
        // bindings[12] (sb_eye) is the first SeekBar passed and bindings[4] (sb_skin_smoothing)
        // the fourth.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.SeekBar) bindings[8]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tag mapBindings used to locate the root; setRootTag then records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, since no view depends on a variable.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

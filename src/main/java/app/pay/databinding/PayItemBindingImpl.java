/*
 * Concrete binding over a ConstraintLayout root that holds an icon, a rounded avatar and a title
 * located by id; it evaluates no expressions. invalidateAll sets a one-bit dirty flag and
 * schedules a rebind, executeBindings clears the flag, and hasPendingBindings reads it under the
 * same lock.
 */
package app.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.pay.view.round.PayRoundedImageView;

import app.pay.R;

public class PayItemBindingImpl extends PayItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * icon, avatar and title take slots 1, 2 and 3, and slot 0 is the root, so four slots are
     * mapped.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.title, 3);
    }

    /**
     * Holds -1L until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public PayItemBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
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

    private PayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed; slot 0 reaches the root field through the root1 parameter.
        super(bindingComponent, root, 0

                , (PayRoundedImageView) bindings[2]
                , (TextView) bindings[3]
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[0]

        );


        // this.root is the ConstraintLayout field, while setRootTag receives the View parameter
        // that shadows it.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


}

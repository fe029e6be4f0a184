/*
 * Binds a dialog whose confirm text dismisses the bound model. The constructor finds the views,
 * creates one ActivityClickHandler with this binding as its ClickCallback and source id 1, and
 * requests a full rebind that attaches that handler to the confirm view. setDialogModel only
 * stores the model and sets bit 1. No view depends on the model, because onClick reads the field
 * when the click happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ActivityClickHandler;
import com.nordavik.app.R;
import app.settings.VipExchangeLimitedDialog;

public class VipSuccessDialogBindingImpl extends VipSuccessDialogBinding implements ActivityClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 2 and 3 are filled by id. Slot 0 is the root and slot 1 is the confirm text, which
        // has no entry here, giving four slots in all.
        sViewsWithIds.put(R.id.success_layout_top, 2);
        sViewsWithIds.put(R.id.dialog_vip_success_ic, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;
    @NonNull
    private final android.widget.TextView confirmButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public VipSuccessDialogBindingImpl(DataBindingComponent bindable, View root) {
        this(bindable, root, mapBindings(bindable, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        // 17 is the only variable handled; other ids return false.
        if (17 == variableId) {
            setDialogModel((VipExchangeLimitedDialog) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void setDialogModel(@Nullable VipExchangeLimitedDialog dialogModel) {
        this.dialogModel = dialogModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId ,android.view.View callbackArg_0) {
        VipExchangeLimitedDialog dialogModel = this.dialogModel;
        // dialogModel != null
        boolean dialogModelJavaLangObjectNull = false;

        // Reading the field once into a local means the check and the dismiss use the same object.
        // With no model the click does nothing, and sourceId is not checked.
        dialogModelJavaLangObjectNull = (dialogModel) != (null);
        if (dialogModelJavaLangObjectNull) {
            dialogModel.dismiss();
        }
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

        // Only bit 2, set by invalidateAll, attaches the listener. Bit 1 from setDialogModel
        // reaches no view and is just cleared.
        if ((dirtyFlags & 2L) != 0) {
            this.confirmButton.setOnClickListener(this.clickListener);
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private VipSuccessDialogBindingImpl(DataBindingComponent bindable, View root, Object[] bindings) {
        // The base fields take slot 3 as iconView and slot 2 as rootLayout. This class keeps the
        // root view from slot 0 as rootLayout2 and the confirm text from slot 1.
        super(bindable, root, 0, (android.widget.ImageView) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]);
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.confirmButton = (android.widget.TextView) bindings[1];
        this.confirmButton.setTag(null);

        setRootTag(root);
        // Assigned before invalidateAll so that the first rebind attaches a non-null listener.
        clickListener = new ActivityClickHandler(this, 1)
;
        invalidateAll();
    }
}

/*
 * Binds a FrameLayout holding one AppCompatImageButton to three variables: position, selected and
 * color. Setters store the value, set a dirty bit, notify observers and request a rebind.
 * executeBindings applies only what changed: selected picks the frame's height, color is passed as
 * both the button's height and width, and position goes to ImageBinding.loadResource for the
 * button.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ImageBinding;
import app.binding.ImageLoader;

public class ImageButtonBinding extends FrameLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because both views are found by binding tags: the frame in slot 0, the button in slot
     * 1.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The base class has no field for the button, so it is held privately here.
     */
    private final androidx.appcompat.widget.AppCompatImageButton backButton;
    // bit 0: position, bit 1: selected, bit 2: color, bit 3: invalidateAll
    private long mDirtyFlags = -1L;

    public ImageButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ImageButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        this.frameLayout.setTag(null);
        this.backButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[1];
        this.backButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 50, 33 and 49 go to position, selected and color; other ids return false. A null for
        // any of them throws when unboxed.
        if (50 == variableId) {
            setPosition((Integer) variable);
        }
        else if (33 == variableId) {
            setSelected((Boolean) variable);
        }
        else if (49 == variableId) {
            setColor((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setColor(int Color) {
        this.color = Color;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    /**
     * Not an override, since FrameLayoutBinding declares no position setter; reached through
     * setVariable id 50 or through this class's type.
     */
    public void setPosition(int Position) {
        this.position = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int position = 0;
        boolean selected = false;
        synchronized(this) {
            // Snapshot and clear under the lock so a setter running at the same time schedules a
            // fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int color = 0;
        position = this.position;
        selected = this.selected;
        color = this.color;

        int frameLayoutHeight = 0;

        // Example: selected true gives WRAP_CONTENT, false gives MATCH_PARENT; only a selected
        // change or a full rebind recomputes it.
        if ((dirtyFlags & 0xaL) != 0) {
                if((dirtyFlags & 0xaL) != 0) {
                    if(selected) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                    // read selected ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT
                    frameLayoutHeight = ((selected) ? (ViewGroup.LayoutParams.WRAP_CONTENT) : (ViewGroup.LayoutParams.MATCH_PARENT));
                }

        if ((dirtyFlags & 0xaL) != 0) {

            ImageLoader.setHeight(this.frameLayout, frameLayoutHeight);
        }
        // Example: setColor(48) leaves dirty 0x4, so only this block runs and 48 goes to both
        // setHeight and setWidth.
        if ((dirtyFlags & 0xcL) != 0) {

            ImageLoader.setHeight(this.backButton, color);
            ImageLoader.setWidth(this.backButton, color);
        }
        // Position or full rebind; after the constructor's invalidateAll, position 0 is passed
        // before any setter runs.
        if ((dirtyFlags & 0x9L) != 0) {

            ImageBinding.loadResource(this.backButton, position);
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
            // Bit 3 is part of 0xa, 0xc and 0x9, so a full rebind reapplies the height, the button
            // size and the resource.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}

package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.wire.FilterItem;

/**
 * Has no view fields. It holds seven boolean option flags, each with its own abstract setter, and
 * all are false until set. model may be null.
 */
public abstract class ToggleOptionsBinding extends ViewDataBinding {

    @Nullable
    protected FilterItem model;
    protected boolean fourthOption;
    protected boolean fifthOption;
    protected boolean sixthOption;
    protected boolean seventhOption;
    protected boolean firstOption;
    protected boolean secondOption;
    protected boolean thirdOption;

    protected ToggleOptionsBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setFirstOption(boolean firstOption);

    public abstract void setSecondOption(boolean secondOption);

    public abstract void setThirdOption(boolean thirdOption);

    public abstract void setFourthOption(boolean fourthOption);

    public abstract void setFifthOption(boolean fifthOption);

    public abstract void setSixthOption(boolean sixthOption);

    public abstract void setSeventhOption(boolean seventhOption);
}

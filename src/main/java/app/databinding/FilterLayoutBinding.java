package app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.widgets.ScrollRecyclerView;

/**
 * The filter panel: the filter list, the store button, and the strength slider with its value,
 * grouped so they hide together. showing is the panel's one variable.
 */
public abstract class FilterLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ScrollRecyclerView filterList;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final SeekBar strengthSeekBar;
    @NonNull
    public final Group strengthContainer;
    @NonNull
    public final TextView strengthValue;
    protected boolean showing;

    protected FilterLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , ScrollRecyclerView filterList, AppCompatImageView closeButton, SeekBar strengthSeekBar
        , Group strengthContainer, TextView strengthValue) {
        super(bindingComponent, root, localFieldCount);
        this.filterList = filterList;
        this.closeButton = closeButton;
        this.strengthSeekBar = strengthSeekBar;
        this.strengthContainer = strengthContainer;
        this.strengthValue = strengthValue;
    }

    public abstract void setShowing(boolean showing);
}

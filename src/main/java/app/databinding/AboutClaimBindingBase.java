package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the about screen's row list and its claim text. No variables.
 */
public abstract class AboutClaimBindingBase extends ViewDataBinding {
    public final TextView claimRightText;
    public final RecyclerView recyclerView;

    protected AboutClaimBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            TextView claimRightText, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.claimRightText = claimRightText;
        this.recyclerView = recyclerView;
    }
}

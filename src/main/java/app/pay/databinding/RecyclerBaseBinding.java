/*
 * Base binding that exposes a list screen's views (a ConstraintLayout, an icon, a RecyclerView, a
 * divider and an empty-state text) as public final fields, which subclasses fill once from their
 * mapped views.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public final ConstraintLayout root;
    public final ImageView icon;
    public final RecyclerView list;
    public final View divider;
    public final TextView emptyText;

    /**
     * Parameter order is the contract that subclasses follow when they pass their mapped slots.
     */
    protected RecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout root, ImageView icon, RecyclerView list, View divider, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.icon = icon;
        this.list = list;
        this.divider = divider;
        this.emptyText = emptyText;
    }
}

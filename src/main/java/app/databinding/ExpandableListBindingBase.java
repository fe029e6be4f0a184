/*
 * Exposes the layout's ExpandableListView as a public final field, set once in the constructor
 * from the view the subclass mapped.
 */
package app.databinding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ExpandableListBindingBase extends ViewDataBinding {
    @NonNull
    public final ExpandableListView expandableListView;

    protected ExpandableListBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , ExpandableListView expandablelistview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandableListView = expandablelistview;
    }
}

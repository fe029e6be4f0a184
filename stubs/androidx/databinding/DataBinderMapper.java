// Stand-in for the AndroidX data-binding runtime (not served): androidx.databinding.DataBinderMapper.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Creates the binding of a layout from its inflated views. Each module has one; a mapper names
 * the mappers of the modules it depends on in {@link #collectDependencies()}.
 */
public abstract class DataBinderMapper {

    /** Returns the binding of the layout rooted at view, or null if this mapper does not own it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** Returns the binding of a merge layout whose root views are views, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId);

    /** Returns the layout id for a root tag such as "layout/main_0", or 0 if unknown. */
    public abstract int getLayoutId(String tag);

    /** Returns the mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

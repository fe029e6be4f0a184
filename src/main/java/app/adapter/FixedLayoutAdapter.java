/*
 * BindingAdapter for lists whose rows all share one layout and one binding variable, both fixed at
 * construction. The first items are loaded without a change notification.
 */
package app.adapter;

import java.util.List;

public class FixedLayoutAdapter<D> extends BindingAdapter {

    private int layoutRes;
    private int bindingVariable;

    public FixedLayoutAdapter(int layoutRes, int bindingVariable, List<D> items) {
        this.layoutRes = layoutRes;
        this.bindingVariable = bindingVariable;
        setItems(items, false);
    }

    @Override
    public int getItemLayout(int viewType) {
        return layoutRes;
    }

    @Override
    public int getBindingVariable() {
        return bindingVariable;
    }
}

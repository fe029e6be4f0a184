/*
 * Keeps a RecyclerView and a LoadingLayout from one layout in public final fields, set once by the
 * constructor from views the subclass supplies. It declares no variables or abstract setters.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.widgets.LoadingLayout;

public abstract class ListLoadingBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final LoadingLayout loadingLayout;

    protected ListLoadingBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , LoadingLayout loadingLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.loadingLayout = loadingLayout;
    }

}

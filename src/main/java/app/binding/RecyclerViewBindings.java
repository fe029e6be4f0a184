package app.binding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Static helpers that set a RecyclerView's layout manager, item decoration and fixed-size flag.
 */
public class RecyclerViewBindings {

    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Each call adds another decoration, so repeated calls on one view stack them.
     */
    public static void setLayoutManagerWithDecoration(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration decoration) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
    }

    public static void setFixedSize(RecyclerView recyclerView, boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }
}

package app.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a grid: horizontalSpace shared around each cell, verticalSpace under each row, and
 * bottomSpace under the last row so it can scroll clear of what covers the bottom of the grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final int bottomSpace;

    public GridSpacingDecoration(int horizontalSpace, int verticalSpace, int bottomSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = horizontalSpace / 2;
        outRect.right = horizontalSpace / 2;
        if (position < spanCount) {
            outRect.top = verticalSpace;
        }
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        outRect.bottom = position >= lastRowStart ? bottomSpace : verticalSpace;
    }
}

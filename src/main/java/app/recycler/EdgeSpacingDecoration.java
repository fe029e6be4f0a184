package app.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.display.CameraDisplay;

/**
 * Spacing for a horizontal list: 4dp between items and 12dp before the first and after the last.
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int space = CameraDisplay.dpToPx(view.getContext(), 4);
        int edge = CameraDisplay.dpToPx(view.getContext(), 12);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? edge : space / 2;
        outRect.right = position == count - 1 ? edge : space / 2;
    }
}

// Stand-in for MFlisar's DragSelectRecyclerView (not served): com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener.
package com.michaelflisar.dragselectrecyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Once startDragSelection is called (from a long press), takes the touch stream of the
 * RecyclerView: each move over another row reports the rows that entered or left the range
 * between the start row and the row under the finger; lifting the finger ends the drag.
 * No auto-scroll at the edges.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnDragSelectListener {
        void onSelectChange(int start, int end, boolean isSelected);
    }

    public interface OnAdvancedDragSelectListener extends OnDragSelectListener {
        void onSelectionStarted(int start);

        void onSelectionFinished(int end);
    }

    private OnDragSelectListener selectListener;
    private boolean active;
    private int start = RecyclerView.NO_POSITION;
    private int end = RecyclerView.NO_POSITION;

    public DragSelectTouchListener withSelectListener(OnDragSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public void startDragSelection(int position) {
        active = true;
        start = position;
        end = position;
        if (selectListener instanceof OnAdvancedDragSelectListener) {
            ((OnAdvancedDragSelectListener) selectListener).onSelectionStarted(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!active || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            return false;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!active) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && position != end) {
                        moveTo(position);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Reports the rows that the range start..end gains or loses when its end moves to position.
     */
    private void moveTo(int position) {
        int oldMin = Math.min(start, end);
        int oldMax = Math.max(start, end);
        int newMin = Math.min(start, position);
        int newMax = Math.max(start, position);
        end = position;
        if (selectListener == null) {
            return;
        }
        if (newMin < oldMin) {
            selectListener.onSelectChange(newMin, oldMin - 1, true);
        } else if (newMin > oldMin) {
            selectListener.onSelectChange(oldMin, newMin - 1, false);
        }
        if (newMax > oldMax) {
            selectListener.onSelectChange(oldMax + 1, newMax, true);
        } else if (newMax < oldMax) {
            selectListener.onSelectChange(newMax + 1, oldMax, false);
        }
    }

    private void finish() {
        if (!active) {
            return;
        }
        active = false;
        if (selectListener instanceof OnAdvancedDragSelectListener) {
            ((OnAdvancedDragSelectListener) selectListener).onSelectionFinished(end);
        }
        start = RecyclerView.NO_POSITION;
        end = RecyclerView.NO_POSITION;
    }
}

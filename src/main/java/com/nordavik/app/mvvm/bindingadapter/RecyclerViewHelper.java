package com.nordavik.app.mvvm.bindingadapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;
import com.nordavik.app.utility.EscapeProguard;

/**
 * Layout managers and decorations that the bindings hand to RecyclerViewBindings.
 */
public class RecyclerViewHelper implements EscapeProguard {

    public static RecyclerView.LayoutManager linearLayoutManager(Context context, int orientation) {
        return new LinearLayoutManager(context, orientation, false);
    }

    public static RecyclerView.LayoutManager gridLayoutManager(Context context, int spanCount, int orientation) {
        return new GridLayoutManager(context, spanCount, orientation, false);
    }

    /**
     * A one-pixel line under every row of a vertical list section. showTop adds one above the
     * first row and showBottom keeps the one under the last row, so the section is closed on
     * those sides.
     */
    public static RecyclerView.ItemDecoration listSectionDividerDecoration(Context context, final boolean showTop, final boolean showBottom) {
        final int height = 1;
        final Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.black_alpha_20));
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int last = state.getItemCount() - 1;
                outRect.set(0, showTop && position == 0 ? height : 0, 0, position != last || showBottom ? height : 0);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                int last = state.getItemCount() - 1;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    if (showTop && position == 0) {
                        canvas.drawRect(child.getLeft(), child.getTop() - height, child.getRight(), child.getTop(), paint);
                    }
                    if (position != last || showBottom) {
                        canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
                    }
                }
            }
        };
    }
}

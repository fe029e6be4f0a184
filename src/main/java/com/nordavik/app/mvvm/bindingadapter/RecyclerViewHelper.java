package com.nordavik.app.mvvm.bindingadapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout managers the bindings give their lists; orientation is RecyclerView's HORIZONTAL (0) or
 * VERTICAL (1).
 */
public class RecyclerViewHelper {

    public static RecyclerView.LayoutManager linearLayoutManager(Context context, int orientation) {
        return new LinearLayoutManager(context, orientation, false);
    }

    public static RecyclerView.LayoutManager gridLayoutManager(Context context, int spanCount, int orientation) {
        return new GridLayoutManager(context, spanCount, orientation, false);
    }
}

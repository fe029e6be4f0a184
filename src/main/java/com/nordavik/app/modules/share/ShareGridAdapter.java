/*
 * Grid adapter over share targets that adds a tap handler to each cell. The tapped ShareTarget is
 * put into a builder supplied by the caller, and the built request goes to ShareHelper.share.
 * setBuilder must be called before any tap.
 */
package com.nordavik.app.modules.share;

import android.view.View;

import java.util.List;

import app.adapter.BindingViewHolder;
import app.adapter.FixedLayoutAdapter;
import app.databinding.ShareItemBindingBase;
import model.ShareTarget;

public class ShareGridAdapter<D> extends FixedLayoutAdapter {
    private ShareRequest.Builder builder = null;

    public ShareGridAdapter(int layout, int brId, List items) {
        super(layout, brId, items);
    }

    public void setBuilder(ShareRequest.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ShareItemBindingBase binding = (ShareItemBindingBase) holder.getBinding();
        binding.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the cell was bound.
                ShareTarget shareTarget = (ShareTarget) getItem(position);
                // build() returns the builder's single request, so each tap overwrites the item on
                // that one shared object.
                ShareRequest request = builder.setItem(shareTarget).build();
                // A failed share is only printed.
                try {
                    ShareHelper.share(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * List adapter over share targets. Tapping a row writes the row's ShareTarget into the builder set
 * through setBuilder and passes the built request to ShareHelper.share, so setBuilder must run
 * before the first tap.
 */
package com.nordavik.app.modules.share;

import android.view.View;

import java.util.List;

import app.adapter.BindingViewHolder;
import app.adapter.FixedLayoutAdapter;
import app.databinding.IconTextBinding;
import model.ShareTarget;

public class ShareListAdapter<D> extends FixedLayoutAdapter {
    private ShareRequest.Builder builder = null;

    public ShareListAdapter(int layout, int brId, List items) {
        super(layout, brId, items);
    }

    public void setBuilder(ShareRequest.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final IconTextBinding binding = (IconTextBinding) holder.getBinding();
        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at the position bound for this row.
                ShareTarget shareTarget = (ShareTarget) getItem(position);
                // The same request object comes back on every build(), with its item replaced.
                ShareRequest request = builder.setItem(shareTarget).build();
                // Share errors are printed and otherwise ignored.
                try {
                    ShareHelper.share(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

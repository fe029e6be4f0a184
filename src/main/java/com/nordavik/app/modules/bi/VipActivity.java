package com.nordavik.app.modules.bi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;
import com.nordavik.app.pay.billing.model.SkuItem;

import java.util.ArrayList;
import java.util.List;

import app.billing.vip.ItemData;
import app.billing.vip.ListContract;
import app.billing.vip.VipPresenter;
import app.billing.vip.VipView;
import app.databinding.BillingItemBinding;
import app.databinding.ItemBinding;
import app.databinding.VipLayoutBinding;
import app.gesture.BaseActivity;

/**
 * The VIP purchase screen: what VIP gives (the plan rows), the VIP plans on sale priced from the
 * SKU cache, and the learn-more and FAQ links. VipPresenter does the work; buying a plan goes
 * through its billing flow.
 */
public class VipActivity extends BaseActivity implements ListContract<ItemData, SkuItem> {

    private static final String EXTRA_BY_SOURCE = "EXTRA_BY_SOURCE";

    private VipLayoutBinding binding;
    private VipView presenter;
    private final RowAdapter<ItemData, ItemBinding> planAdapter = new RowAdapter<ItemData, ItemBinding>(R.layout.vip_banner_item_layout) {
        @Override
        void bind(ItemBinding row, ItemData item) {
            row.setItem(item);
        }
    };
    private final RowAdapter<SkuItem, BillingItemBinding> skuAdapter = new RowAdapter<SkuItem, BillingItemBinding>(R.layout.billing_item_layout) {
        @Override
        void bind(BillingItemBinding row, final SkuItem sku) {
            row.tvSkuName.setText(sku.getTitle());
            row.tvPrice.setText(sku.getPrice());
            int off = Math.round(sku.getDiscount() * 100);
            row.discountContainer.setVisibility(off > 0 ? View.VISIBLE : View.GONE);
            row.tvDiscount.setText(getString(R.string.vip_plan_discount, off));
            // An owned plan is marked; buying it again is left to the store to refuse.
            row.ivPurchased.setVisibility(sku.getPurchase() != null ? View.VISIBLE : View.GONE);
            row.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.buySku(sku);
                    }
                }
            });
        }
    };

    /**
     * Opens the VIP screen; source says where from (for the billing entrance event). A context
     * that is not an activity (SaveActivity passes the application) needs a new task.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra(EXTRA_BY_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vip_layout);
        binding.planList.setLayoutManager(new LinearLayoutManager(this));
        binding.planList.setAdapter(planAdapter);
        binding.skuList.setLayoutManager(new LinearLayoutManager(this));
        binding.skuList.setAdapter(skuAdapter);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showLearnMore();
            }
        });
        binding.faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFaq();
            }
        });
        presenter = new VipPresenter(this, this);
        presenter.handleResult(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void showLoading() {
        binding.loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        binding.loading.setVisibility(View.GONE);
    }

    @Override
    public void showItems(List<ItemData> items) {
        planAdapter.setItems(items);
    }

    /**
     * The plans on sale arrive once the SKU cache has them; until then the screen shows loading.
     */
    @Override
    public void showSkus(List<SkuItem> skus) {
        hideLoading();
        skuAdapter.setItems(skus);
    }

    /**
     * A list of one row layout whose rows are bound by code.
     */
    private abstract static class RowAdapter<T, B extends androidx.databinding.ViewDataBinding> extends RecyclerView.Adapter<RowAdapter.Holder<B>> {
        private final int layout;
        private final List<T> items = new ArrayList<>();

        RowAdapter(int layout) {
            this.layout = layout;
        }

        abstract void bind(B row, T item);

        void setItems(List<T> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            B row = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false);
            return new Holder<>(row);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder<B> holder, int position) {
            bind(holder.row, items.get(position));
            holder.row.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder<B extends androidx.databinding.ViewDataBinding> extends RecyclerView.ViewHolder {
            final B row;

            Holder(B row) {
                super(row.getRoot());
                this.row = row;
            }
        }
    }
}

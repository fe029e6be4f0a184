/*
 * Actions a purchase screen calls on its presenter: loading, buying, help pages, the start intent
 * and teardown.
 */
package app.billing.vip;

import android.content.Intent;

import com.nordavik.app.pay.billing.model.SkuItem;

public interface VipView {
    void setLoading(boolean loading);

    void buySku(SkuItem sku);

    void showLearnMore();

    void openFaq();

    void handleResult(Intent data);

    void onDestroy();
}

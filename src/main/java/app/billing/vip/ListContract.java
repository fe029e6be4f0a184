/*
 * View callbacks a presenter uses to toggle loading and push lists of T rows and S entries.
 */
package app.billing.vip;

import java.util.List;

public interface ListContract<T, S> {

    void showLoading();

    void hideLoading();

    void showItems(List<T> items);

    void showSkus(List<S> skus);
}

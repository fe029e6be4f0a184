/*
 * Drives a purchase screen: it builds a BillingFlow bound to the activity, forwards SKU purchase
 * requests to it and pushes rows and SKUs to the ListContract view. Construction registers the
 * presenter with the default EventBus and with AnalyticsManager and resumes billing channels;
 * onDestroy releases the flow and drops both registrations. handleResult logs the entry and loads
 * three fixed plan rows from resources into the view, while onSkuDetailsLoaded shows the SKU list
 * stored under key 1. A successful bundle result or any purchase result clears UserSession, and an
 * enabled ComplexMessage finishes the activity.
 */
package app.billing.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.nordavik.app.R;
import com.nordavik.app.modules.settings.FaqActivity;
import com.nordavik.app.pay.billing.model.SkuItem;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.account.UserSession;
import app.analytics.AnalyticsManager;
import app.callback.BundleListener;
import app.gesture.BaseActivity;
import app.pay.flow.BillingFlow;
import app.pay.flow.BillingListener;
import model.IabVerifyResponse;
import app.billing.SkuType;
import app.rx.IgnoreErrorConsumer;
import app.rx.RxSubscribeUtil;
import app.analytics.EventTracker;
import app.wire.ComplexMessage;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class VipPresenter implements VipView,
        BillingListener,
        BundleListener {

    /**
     * Used for string and drawable lookup, for starting the learn-more intent and for finishing
     * the screen.
     */
    private Activity activity;

    private ListContract<ItemData, SkuItem> view;

    private BillingFlow billing;

    public VipPresenter(BaseActivity activity,
                        ListContract<ItemData, SkuItem> view) {
        this.activity = activity;
        this.view = view;

        // EventBus registration needs at least one public @Subscribe method, here
        // onMainInfoChange, or register throws; both registrations keep this presenter reachable
        // until onDestroy.
        EventBus.getDefault().register(this);
        AnalyticsManager.instance.register(this);

        // Channels are enabled only if the user is not VIP when the presenter is built; a later
        // VIP change does not reconfigure this flow. This presenter is the listener, so the flow's
        // BillingListener callbacks arrive here.
        this.billing = BillingFlow.BillingFlowFactory.newBuilder()
                .setContext(activity)
                .setListener(this)
                .setChannelEnabled(!UserSession.INSTANCE.isVip())
                .setFragmentManager(activity.getSupportFragmentManager())
                .build();

        billing.resumeChannels();
    }

    private void loadItems() {
        // An exception from the resource lookups inside map becomes an Rx error signal rather than
        // a throw from this method, and goes to the IgnoreErrorConsumer argument instead of
        // reaching showItems.
        RxSubscribeUtil.subscribeWithErrorHandler(Observable.just("")
                .map(new Function<String, List<ItemData>>() {
                    @Override
                    public List<ItemData> apply(String s) {
                        List<ItemData> items = new LinkedList<>();

                        // Row order becomes list order, so the plans appear in the order
                        // getPlanRows lists them.
                        for (int[] row : getPlanRows()) {
                            items.add(new ItemData.Builder()
                                    .title(loadString(row[0]))
                                    .subtitle(loadString(row[1]))
                                    .icon(loadDrawable(row[2]))
                                    .build());
                        }

                        return items;
                    }
                }), new Consumer<List<ItemData>>() {
            @Override
            public void accept(List<ItemData> items) {
                view.showItems(items);
            }
        }, new IgnoreErrorConsumer());
    }

    // Each row holds title, subtitle and icon resource ids
    private int[][] getPlanRows() {
        // A new array is built on each call; any added row needs all three ids, because loadItems
        // reads indexes 0 to 2 of every row.
        return new int[][]{
                {R.string.vip_title_no_ads, R.string.vip_sub_title_no_ads, R.drawable.img_plan_icon_1},
                {R.string.vip_title_unlock, R.string.vip_sub_title_unlock, R.drawable.img_plan_icon_2},
                {R.string.vip_title_feature, R.string.vip_sub_title_feature, R.drawable.img_plan_icon_3}
        };
    }

    private Drawable loadDrawable(int id) {
        // Resolves against the activity's resources; an unknown id throws
        // Resources.NotFoundException.
        return activity.getResources().getDrawable(id);
    }

    private String loadString(int id) {
        return activity.getString(id);
    }

    @Override
    public void onBundle(Bundle bundle) {
        if (bundle != null) {
            String result = bundle.getString("extra_result");

            // The literal comes first, so a missing extra_result (null) falls through without
            // clearing the session.
            if ("success".equals(result)) {
                UserSession.INSTANCE.clear();
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void buySku(SkuItem sku) {
        // Only starts the flow; no loading state changes here, and setLoading does nothing.
        billing.startFlow(sku);
    }

    @Override
    public void showLearnMore() {
        Intent intent = new Intent();
        // NEW_TASK opens the viewer in its own task; if nothing handles ACTION_VIEW for this URL,
        // startActivity throws ActivityNotFoundException and the event below is not logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(loadString(R.string.billing_gp_faq_url)));
        activity.startActivity(intent);

        EventTracker.logEvent("show_billing_learn_more");
    }

    @Override
    public void openFaq() {
        FaqActivity.start(activity, "billing");
    }

    @Override
    public void handleResult(Intent data) {
        // Hide followed by show leaves the view in its loading state before the entry is logged
        // and the plan rows are loaded.
        view.hideLoading();
        view.showLoading();

        EventTracker.logBillingEntrance(data);

        loadItems();
    }

    @Override
    public void onDestroy() {
        // After this, no EventBus message can reach onMainInfoChange and finish the activity.
        billing.release();
        EventBus.getDefault().unregister(this);
        AnalyticsManager.instance.unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the Android main thread, so the activity is finished from the UI
     * thread whatever thread posted the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainInfoChange(ComplexMessage message) {
        // A null message or null info is ignored; only an enabled info closes the screen.
        if (message != null && message.info != null && message.info.enabled) {
            activity.finish();
        }
    }

    @Override
    public void onPurchaseResult(IabVerifyResponse result,
                                 boolean verified,
                                 SkuType skuType,
                                 Purchase purchase) {
        // Clears the session for every result, whatever verified and the response hold.
        UserSession.INSTANCE.clear();
    }

    @Override
    public void onSkuDetailsLoaded(Map<Integer, List<SkuItem>> skuItems) {
        // Only the list under key 1 is shown; lists under other keys are ignored, and if key 1 is
        // absent or maps to null the view keeps what it had.
        Integer key = 1;
        if (skuItems.get(key) != null) {
            view.showSkus(skuItems.get(key));
        }
    }
}

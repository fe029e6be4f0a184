package app.pay.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsService;
import androidx.fragment.app.Fragment;

import com.nordavik.app.R;
import com.nordavik.app.pay.billing.model.SkuItem;
import com.nordavik.app.pay.billing.ui.intent.IntentPaymentActivity;
import com.nordavik.app.pay.billing.ui.webview.BillingActivity;
import com.nordavik.app.pay.billing.ui.webview.PaymentWebFragment;
import com.nordavik.app.pay.billing.ui.webview.WebViewChannelActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.analytics.AnalyticsManager;
import app.billing.SkuCacheManagerTest;
import app.callback.BundleListener;
import app.pay.flow.BillingFlowCallbacks;
import app.pay.flow.Dismissible;
import app.payment.FailureSheet;
import app.payment.PaymentResultDialog2;
import app.payment2.PaymentRepository;
import app.starter.VipManager;
import io.reactivex.schedulers.Schedulers;
import model.BillingChannel;
import model.BillingResponse;
import server.LocalServer;
import server.PaidOrders;
import start.AppTestRunner;

/**
 * The browser, intent and web-view channels against the local payment server: each creates an
 * order, goes out to its tab, app or page, comes back and confirms; the server leaves every order
 * pending, so nothing is paid and the user stays not VIP.
 */
@RunWith(AppTestRunner.class)
public class PayChannelsTest {

    private final List<Bundle> results = new ArrayList<>();
    private final BundleListener listener = results::add;
    private final Callbacks callbacks = new Callbacks();
    private LocalServer.Handler original;

    @Before
    public void listen() {
        AnalyticsManager.INSTANCE.register(listener);
    }

    @After
    public void restore() throws Exception {
        AnalyticsManager.INSTANCE.unregister(listener);
        if (original != null) {
            LocalServer.shared().route("/api/payment/confirmOrder", original);
        }
    }

    /** Job 1: order, Custom Tab, back in the app, confirmation; the pending order is not paid. */
    @Test
    public void browserChannelOpensTheOrderInACustomTabAndConfirmsItOnReturn() throws Exception {
        installBrowser("com.android.chrome");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        BrowserPaymentProxy proxy = new BrowserPaymentProxy(host.get(), callbacks);
        proxy.setChannel(channel("BROWSER"));

        proxy.startPayment(host.get(), sku("wevipmonthly"), null);
        Intent tab = awaitStarted(host.get());

        assertEquals("com.android.chrome", tab.getPackage());
        assertTrue(tab.getDataString(), tab.getDataString().contains("/pay/order-"));
        String orderId = tab.getData().getLastPathSegment();

        host.pause().resume();
        SkuCacheManagerTest.await("browser result", () -> !results.isEmpty());
        assertEquals(orderId, results.get(0).getString("orderId"));
        assertEquals("failed", results.get(0).getString("extra_result"));
        assertFalse(VipManager.getInstance().isVipUser());
    }

    /**
     * Job 2: the pay app is launched for the order (request 11); back from it, the pending order
     * shows in the result screen, whose account line is the user's id.
     */
    @Test
    public void intentChannelLaunchesThePayAppAndShowsThePendingOrder() throws Exception {
        installPayApp("com.example.payapp");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        IntentChannel channel = new IntentChannel(host.get(), callbacks);
        channel.setChannel(channel("INTENT"));

        channel.startPayment(host.get(), sku("coins_100"), null);
        Intent start = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(IntentPaymentActivity.class.getName(), start.getComponent().getClassName());

        ActivityController<IntentPaymentActivity> payment = Robolectric.buildActivity(IntentPaymentActivity.class, start).setup();
        AtomicReference<ShadowActivity.IntentForResult> launched = new AtomicReference<>();
        SkuCacheManagerTest.await("pay app launched", () -> {
            ShadowActivity.IntentForResult next = shadowOf(payment.get()).getNextStartedActivityForResult();
            // the app's own start-up may start a screen meanwhile (the upgrade dialog)
            if (next != null && next.requestCode == 11) {
                launched.set(next);
            }
            return launched.get() != null;
        });
        assertEquals(11, launched.get().requestCode);
        assertEquals("com.example.payapp", launched.get().intent.getPackage());

        shadowOf(payment.get()).receiveResult(launched.get().intent, Activity.RESULT_CANCELED, null);
        SkuCacheManagerTest.await("result shown", () -> resultScreen(payment.get()) != null
                && resultScreen(payment.get()).getView() != null);

        PaymentResultDialog2 screen = resultScreen(payment.get());
        assertEquals("pending", results.get(0).getString("extra_result"));
        assertTrue(screen.getView().findViewById(R.id.pending_layout).isShown());
        assertEquals(results.get(0).getString("orderId"),
                ((android.widget.TextView) screen.getView().findViewById(R.id.order_id_text)).getText().toString());
        assertEquals(AnalyticsManager.INSTANCE.getUserId(),
                ((android.widget.TextView) screen.getView().findViewById(R.id.account_text)).getText().toString());
        assertFalse(VipManager.getInstance().isVipUser());
    }

    /**
     * Job 3: the order's page opens in BillingActivity's web view; its bridge says the payment did
     * not go through, and the server confirms the order pending, which the result screen shows.
     */
    @Test
    public void webViewChannelPaysOnThePageAndConfirmsWhenItIsLeft() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        WebViewChannel channel = new WebViewChannel(host.get(), callbacks);
        channel.setChannel(channel("WEBVIEW"));

        channel.startPayment(host.get(), sku("wevip3months"), null);
        Intent start = shadowOf(host.get()).getNextStartedActivity();
        ActivityController<WebViewChannelActivity> order = Robolectric.buildActivity(WebViewChannelActivity.class, start).setup();
        AtomicReference<ShadowActivity.IntentForResult> page = new AtomicReference<>();
        SkuCacheManagerTest.await("page opened", () -> {
            ShadowActivity.IntentForResult next = shadowOf(order.get()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && BillingActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                page.set(next);
            }
            return page.get() != null;
        });

        String url = page.get().intent.getBundleExtra("extra_bundle").getString("EXTRA_URL");
        ActivityController<BillingActivity> billing = Robolectric.buildActivity(BillingActivity.class, page.get().intent).setup();
        WebView web = billing.get().findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("callback");
        bridge.getClass().getMethod("handlePaymentResult", boolean.class).invoke(bridge, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(billing.get().isFinishing());
        assertEquals(3, shadowOf(billing.get()).getResultCode());

        shadowOf(order.get()).receiveResult(page.get().intent, 3, shadowOf(billing.get()).getResultIntent());
        SkuCacheManagerTest.await("web result shown", () -> resultScreen(order.get()) != null
                && resultScreen(order.get()).getView() != null);
        assertEquals("pending", results.get(0).getString("extra_result"));
        assertTrue(resultScreen(order.get()).getView().findViewById(R.id.pending_layout).isShown());
        assertFalse(order.get().isFinishing());
        assertFalse(VipManager.getInstance().isVipUser());
    }

    /** The web page's answer is the result: paid, not paid (3) or left (cancelled). */
    @Test
    public void billingActivityReportsWhatThePageSaid() {
        boolean[] answers = {true, false};
        int[] codes = {Activity.RESULT_OK, 3};
        for (int i = 0; i < answers.length; i++) {
            BillingActivity page = openPage();
            PaymentWebFragment fragment = (PaymentWebFragment) page.getSupportFragmentManager().getFragments().get(0);
            page.onPaymentResult(answers[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(codes[i], shadowOf(page).getResultCode());
            assertTrue(page.isFinishing());
            assertNotNull(fragment);
        }
        BillingActivity page = openPage();
        page.onPaymentCancelled();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    private static BillingActivity openPage() {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_URL", "http://127.0.0.1/pay/order-x");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class)
                .putExtra("extra_bundle", extras);
        return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    }

    /**
     * Without the pay app, the intent channel goes to its backup channel when that sells the sku;
     * otherwise it only says which app is missing.
     */
    @Test
    public void intentChannelWithoutThePayAppFallsBackOnlyForSkusTheBackupSells() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        IntentChannel channel = new IntentChannel(host.get(), callbacks);
        channel.setChannel(channel("INTENT"));

        channel.startPayment(host.get(), sku("coins_600"), null);
        assertEquals(1, callbacks.fallbacks.size());
        assertEquals("WEBVIEW", callbacks.fallbacks.get(0).channelType);

        channel.startPayment(host.get(), sku("wemakeover"), null);
        assertEquals(1, callbacks.fallbacks.size());
        assertEquals("Pay app", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
    }

    /**
     * Only code 1 with "TXN_SUCCESS" is paid: such an order (made paid by the test's server) shows
     * the confirmed sheet and is reported as success; the account is then asked for again.
     */
    @Test
    public void aPaidOrderShowsTheConfirmedSheet() throws Exception {
        original = LocalServer.shared().handler("/api/payment/confirmOrder");
        LocalServer.shared().route("/api/payment/confirmOrder", PaidOrders.all());
        installPayApp("com.example.payapp");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        IntentChannel channel = new IntentChannel(host.get(), callbacks);
        channel.setChannel(channel("INTENT"));
        channel.startPayment(host.get(), sku("coins_100"), null);
        ActivityController<IntentPaymentActivity> payment = Robolectric.buildActivity(IntentPaymentActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        AtomicReference<ShadowActivity.IntentForResult> launched = new AtomicReference<>();
        SkuCacheManagerTest.await("pay app launched", () -> {
            ShadowActivity.IntentForResult next = shadowOf(payment.get()).getNextStartedActivityForResult();
            // the app's own start-up may start a screen meanwhile (the upgrade dialog)
            if (next != null && next.requestCode == 11) {
                launched.set(next);
            }
            return launched.get() != null;
        });

        shadowOf(payment.get()).receiveResult(launched.get().intent, Activity.RESULT_OK, null);
        SkuCacheManagerTest.await("paid", () -> !results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("success", results.get(0).getString("extra_result"));
        boolean sheet = false;
        for (Fragment f : payment.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FailureSheet) {
                sheet = f.getView().findViewById(R.id.close_button).isShown();
            }
        }
        assertTrue(sheet);
    }

    /** Leaving the order screen while its order is still being made reports no result. */
    @Test
    public void leavingTheOrderScreenBeforeTheOrderIsMadeReportsNothing() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        WebViewChannel channel = new WebViewChannel(host.get(), callbacks);
        channel.setChannel(channel("WEBVIEW"));
        channel.startPayment(host.get(), sku("wevip3months"), null);
        ActivityController<WebViewChannelActivity> order = Robolectric.buildActivity(WebViewChannelActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).create();

        order.destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    /** A late answer for a result screen already closed is ignored. */
    @Test
    public void aLateResultForAClosedResultScreenIsIgnored() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaymentResultDialog2 screen = PaymentResultDialog2.newInstance(null, "pending");
        screen.show(host.getSupportFragmentManager(), "PaymentSuccess");
        shadowOf(Looper.getMainLooper()).idle();
        screen.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        screen.setResult("success");
        assertFalse(screen.isAdded());
    }

    private static PaymentResultDialog2 resultScreen(Activity activity) {
        for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof PaymentResultDialog2) {
                return (PaymentResultDialog2) f;
            }
        }
        return null;
    }

    static BillingChannel channel(String type) throws InterruptedException {
        AtomicReference<BillingResponse> answer = new AtomicReference<>();
        PaymentRepository.INSTANCE.getPaymentChannels().subscribeOn(Schedulers.io()).subscribe(answer::set);
        SkuCacheManagerTest.await("channels", () -> answer.get() != null);
        for (BillingChannel c : answer.get().channels) {
            if (type.equals(c.channelType)) {
                return c;
            }
        }
        throw new AssertionError("no " + type + " channel");
    }

    static SkuItem sku(String id) {
        SkuItem item = new SkuItem();
        item.setProductId(id);
        item.setPrice("2.99");
        item.setCurrency("USD");
        return item;
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> started = new AtomicReference<>();
        SkuCacheManagerTest.await("started", () -> {
            started.compareAndSet(null, shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /** A browser that opens web pages and serves Custom Tabs. */
    public static void installBrowser(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        view.addDataScheme("https");
        pm.addIntentFilterForActivity(activity, view);
        ComponentName service = new ComponentName(pkg, pkg + ".Tabs");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
    }

    /** A pay app that takes the channel's launch target. */
    static void installPayApp(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".Pay");
        pm.addActivityIfNotPresent(activity);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("payapp");
        pm.addIntentFilterForActivity(activity, view);
    }

    static class Callbacks implements BillingFlowCallbacks {
        final List<String> errors = new ArrayList<>();
        final List<BillingChannel> fallbacks = new ArrayList<>();

        @Override
        public SkuItem getSkuItem() {
            return null;
        }

        @Override
        public boolean startFallbackChannel(PaymentProxy channel, SkuItem skuItem, BillingChannel paymentChannel,
                Dismissible dismissible, String launchSource) {
            fallbacks.add(paymentChannel);
            return true;
        }

        @Override
        public void reportError(SkuItem skuItem, String msg, String tip) {
            errors.add(msg);
        }
    }
}

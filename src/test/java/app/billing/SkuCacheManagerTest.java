package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordavik.app.pay.billing.model.SkuItem;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.iab.IabType;
import billing.BillingSettings;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SkuCacheManagerTest {

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Job 4: the sku list comes from payment/skuInfo on the local server and is kept. */
    @Test
    public void loadsTheServersSkusIntoTheCacheByPlacement() throws Exception {
        AtomicBoolean loaded = new AtomicBoolean();
        SkuCacheManager manager = new SkuCacheManager(new SkuCacheListener() {
            @Override
            public void onSkuItemsChanged(Map<Integer, Map<String, SkuItem>> cacheResult) {
            }

            @Override
            public void onPurchaseEventLoaded() {
                loaded.set(true);
            }
        });
        manager.asyncLoadData();
        await("skuInfo answered", loaded::get);

        assertEquals(6, BillingSettings.getInstance().getIabSkus().size());
        Map<String, SkuItem> vip = manager.getCache().get(IabType.SUBSCRIBE.code());
        assertNotNull(vip);
        SkuItem monthly = vip.get("wevipmonthly");
        assertEquals(SkuType.SUBS, monthly.getType());
        assertEquals("$2.99", monthly.getPrice());
        assertEquals(2_990_000L, monthly.getPriceMicros());
        assertEquals(2, manager.getCache().get(IabType.COINS_STORE.code()).size());
        assertEquals(3, manager.getSkuIds(SkuType.SUBS).size());
    }

    /** Before any answer, the bundled asset is the cache; an unknown placement is skipped. */
    @Test
    public void fallsBackToTheBundledSkusAndSkipsUnknownPlacements() {
        Map<Integer, Map<String, SkuItem>> bundled = new SkuCacheManager(null).loadCache();
        assertEquals("$4.99", bundled.get(2).get("coins_600").getPrice());
        assertTrue(bundled.get(1).containsKey("wevip12months"));

        model.PurchaseEvent event = new model.PurchaseEvent();
        model.IabSku odd = new model.IabSku();
        odd.sku = "odd";
        odd.type = "inapp";
        odd.iabType = 42;
        model.IabSku coins = new model.IabSku();
        coins.sku = "coins_1";
        coins.type = "inapp";
        coins.iabType = IabType.COINS_STORE.code();
        event.skus = new model.IabSku[]{odd, coins};
        BillingSettings.getInstance().savePurchaseEvent(event);
        Map<IabType, Map<String, model.IabSku>> byType = new SkuCacheManager(null).getIabSkusByType();
        assertEquals(1, byType.size());
        assertFalse(byType.get(IabType.COINS_STORE).containsKey("odd"));
    }
}

package com.nordavik.app.modules.coinstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.account.UserSession;
import app.billing.SkuCacheManagerTest;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CoinStoreActivityTest {

    /** Job 6: the coin store lists the coin packs; buying one leaves the balance as it was. */
    @Test
    public void coinStoreListsCoinPacksAndBuyingOneAnswersUnpaid() throws Exception {
        ActivityController<CoinStoreActivity> controller = Robolectric.buildActivity(CoinStoreActivity.class).setup();
        CoinStoreActivity activity = controller.get();
        RecyclerView packs = activity.findViewById(R.id.rv_coin);
        SkuCacheManagerTest.await("coin packs", () -> packs.getAdapter() != null && packs.getAdapter().getItemCount() == 2);
        packs.measure(0, 0);
        packs.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100 coins", ((TextView) packs.getChildAt(0).findViewById(R.id.tv_coin_num)).getText().toString());
        assertEquals("$0.99", ((TextView) packs.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        long before = UserSession.INSTANCE.getInfo() == null ? 0 : UserSession.INSTANCE.getInfo().totalCount;

        packs.getChildAt(0).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        long after = UserSession.INSTANCE.getInfo() == null ? 0 : UserSession.INSTANCE.getInfo().totalCount;
        assertEquals(before, after);
        assertFalse(UserSession.INSTANCE.isVip());
        controller.pause().stop().destroy();
    }
}

package com.nordavik.app.modules.coinstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;
import com.nordavik.app.pay.billing.ui.webview.WebViewChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.account.UserSession;
import app.billing.SkuCacheManagerTest;
import app.payment2.PaymentRepository;
import io.reactivex.schedulers.Schedulers;
import model.BillingChannel;
import model.BillingResponse;
import start.AppTestRunner;
import vip.pay.ui.VipPayDialog;

@RunWith(AppTestRunner.class)
public class CoinStoreActivityTest {

    /**
     * Job 6: the coin store lists the coin packs; a pack opens the picker with the server's
     * channels, and paying on the web page starts an order while the balance stays as it was.
     */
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
        AtomicReference<RecyclerView> picker = new AtomicReference<>();
        SkuCacheManagerTest.await("picker", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof VipPayDialog && ((VipPayDialog) f).getDialog() != null) {
                    picker.set(((VipPayDialog) f).getDialog().findViewById(R.id.pay_list));
                }
            }
            return picker.get() != null && picker.get().getAdapter().getItemCount() > 0;
        });
        List<BillingChannel> channels = channels();
        assertEquals(channels.size(), picker.get().getAdapter().getItemCount());
        assertEquals("WEBVIEW", channels.get(channels.size() - 1).channelType);

        picker.get().measure(0, 0);
        picker.get().layout(0, 0, 1080, 2000);
        ((android.view.ViewGroup) picker.get().getChildAt(channels.size() - 1)).getChildAt(0).performClick();
        picker.get().getRootView().findViewById(R.id.pay_button).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewChannelActivity.class.getName(), order.getComponent().getClassName());
        long after = UserSession.INSTANCE.getInfo() == null ? 0 : UserSession.INSTANCE.getInfo().totalCount;
        assertEquals(before, after);
        assertFalse(UserSession.INSTANCE.isVip());
        controller.pause().stop().destroy();
    }

    private static List<BillingChannel> channels() throws InterruptedException {
        AtomicReference<BillingResponse> answer = new AtomicReference<>();
        PaymentRepository.INSTANCE.getPaymentChannels().subscribeOn(Schedulers.io()).subscribe(answer::set);
        SkuCacheManagerTest.await("channels", () -> answer.get() != null);
        return java.util.Arrays.asList(answer.get().channels);
    }
}

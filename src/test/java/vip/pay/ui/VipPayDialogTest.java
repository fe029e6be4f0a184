package vip.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;
import com.nordavik.app.pay.billing.model.SkuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.billing.SkuCacheManagerTest;
import app.pay.flow.BillingFlowCallbacks;
import app.pay.flow.Dismissible;
import app.pay.googlepay.IntentChannel;
import app.pay.googlepay.PaymentProxy;
import app.payment2.PaymentRepository;
import io.reactivex.schedulers.Schedulers;
import model.BillingChannel;
import model.BillingResponse;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class VipPayDialogTest {

    /**
     * Job 2's picker when every channel is filtered out (a pay-app channel that asks for an app
     * check, with no pay app installed): it opens with an empty list instead of throwing, and
     * paying with nothing picked starts nothing.
     */
    @Test
    public void pickerWithEveryChannelFilteredOutShowsNoRowsAndPaysNothing() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AtomicReference<BillingResponse> answer = new AtomicReference<>();
        PaymentRepository.INSTANCE.getPaymentChannels().subscribeOn(Schedulers.io()).subscribe(answer::set);
        SkuCacheManagerTest.await("channels", () -> answer.get() != null);
        BillingChannel payApp = null;
        for (BillingChannel c : answer.get().channels) {
            if ("INTENT".equals(c.channelType)) {
                payApp = c;
            }
        }
        payApp.needsAppCheck = true;
        IntentChannel channel = new IntentChannel(host.get(), new BillingFlowCallbacks() {
            @Override
            public SkuItem getSkuItem() {
                return null;
            }

            @Override
            public boolean startFallbackChannel(PaymentProxy proxy, SkuItem skuItem, BillingChannel paymentChannel,
                    Dismissible dismissible, String launchSource) {
                return false;
            }

            @Override
            public void reportError(SkuItem skuItem, String msg, String tip) {
            }
        });
        channel.setChannel(payApp);
        SkuItem sku = new SkuItem();
        sku.setProductId("wevipmonthly");
        sku.setPrice("$2.99");

        VipPayDialog dialog = VipPayDialog.Companion.create(Collections.singletonList(channel), sku);
        dialog.show(host.get().getSupportFragmentManager(), "VipPayDialog");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.requireView().findViewById(R.id.pay_list);
        assertEquals(0, list.getAdapter().getItemCount());
        dialog.requireView().findViewById(R.id.pay_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        assertTrue(dialog.isAdded());
        host.pause().stop().destroy();
    }
}

package app.pay.lockdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.nordavik.app.R;
import com.nordavik.app.pay.billing.model.SkuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.payment2.PaymentRepository;
import model.IabSku;
import model.PurchaseEvent;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class BeautyLockDialogTest {

    /**
     * A user who is not VIP meets the beauty lock, priced with the server's "makeover" sku; close
     * only dismisses it, unlock dismisses it and asks the caller to buy.
     */
    @Test
    public void beautyLockShowsThePriceAndHandsTheUnlockToTheCaller() {
        PurchaseEvent event = PaymentRepository.INSTANCE.skuInfo().blockingGet();
        SkuItem makeover = null;
        for (IabSku sku : event.skus) {
            if (sku.iabType == 3) {
                makeover = SkuItem.Companion.parse(sku);
            }
        }
        assertNotNull(makeover);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> results = new ArrayList<>();
        BeautyLockDialog.ResultCallback<Boolean> callback = results::add;

        assertTrue(BeautyLockDialog.INSTANCE.show(activity, callback, makeover));
        shadowOf(Looper.getMainLooper()).idle();
        Button unlock = activity.getWindow().getDecorView().findViewById(R.id.btn_unlock);
        assertEquals(makeover.getPrice(), unlock.getText().toString());
        activity.getWindow().getDecorView().findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.btn_unlock));
        assertTrue(results.isEmpty());

        assertTrue(BeautyLockDialog.INSTANCE.show(activity, callback, makeover));
        activity.getWindow().getDecorView().findViewById(R.id.btn_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.btn_unlock));
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }
}

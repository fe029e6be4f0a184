package com.nordavik.app.modules.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.account.UserSession;
import app.billing.SkuCacheManagerTest;
import app.starter.VipManager;
import vip.pay.ui.VipPayDialog;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VipActivityTest {

    /**
     * Jobs 1-3: from the application context (as the save screen calls it) the VIP screen opens in
     * a new task, shows the plan rows and the VIP plans priced from the server (scrolled to, on
     * a 360x800 dp phone, with both links); buying one goes
     * through the billing flow to the channel picker, and paying there with Google Play (which
     * cannot connect here) buys nothing and leaves the user not VIP.
     */
    @Test
    public void vipScreenShowsPlansPricedFromTheServerAndBuyingLeavesTheUserNotVip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VipActivity.start(app, "sourceSave");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("sourceSave", started.getStringExtra("EXTRA_BY_SOURCE"));

        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class, started).setup();
        VipActivity activity = controller.get();
        RecyclerView plans = activity.findViewById(R.id.vip_plan_list);
        RecyclerView skus = activity.findViewById(R.id.vip_sku_list);
        SkuCacheManagerTest.await("plan rows", () -> plans.getAdapter().getItemCount() == 3);
        SkuCacheManagerTest.await("plans on sale", () -> skus.getAdapter().getItemCount() == 3);
        // The screen lays the rows out itself; scrolled to its end, the plans on sale and both
        // links are on screen.
        SkuCacheManagerTest.await("plans on sale laid out", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return skus.getChildCount() == 3;
        });
        ((NestedScrollView) activity.findViewById(R.id.vip_close).getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Rect shown = new Rect();
        assertTrue(skus.getChildAt(0).getGlobalVisibleRect(shown) && shown.height() == skus.getChildAt(0).getHeight());
        assertTrue(activity.findViewById(R.id.vip_learn_more).getGlobalVisibleRect(shown));
        assertTrue(activity.findViewById(R.id.vip_faq).getGlobalVisibleRect(shown));
        TextView price = skus.getChildAt(0).findViewById(R.id.tv_price);
        assertEquals("$2.99", price.getText().toString());

        skus.getChildAt(0).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The local server offers several channels for the plan, so the flow shows the picker.
        VipPayDialog picker = (VipPayDialog) activity.getSupportFragmentManager().findFragmentByTag("VipPayDialog");
        assertNotNull(picker);
        RecyclerView channels = picker.requireView().findViewById(R.id.pay_list);
        SkuCacheManagerTest.await("channel rows laid out", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return channels.getChildCount() == 4;
        });
        // Google Play is the first row; pick it and pay.
        ((ViewGroup) channels.getChildAt(0)).getChildAt(0).performClick();
        picker.requireView().findViewById(R.id.pay_button).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The Play service is not on this device, so the store is never ready: the picker closes
        // and the learn-more dialog explains Google Play billing instead of a purchase.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("VipPayDialog"));
        Dialog learnMore = ShadowDialog.getLatestDialog();
        assertNotNull(learnMore);
        assertTrue(learnMore.isShowing());
        assertNotNull(learnMore.findViewById(R.id.learn_more_content));
        assertFalse(UserSession.INSTANCE.isVip());
        assertFalse(VipManager.getInstance().isVipUser());
        controller.pause().stop().destroy();
    }
}

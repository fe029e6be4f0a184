package com.nordavik.app.modules.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.account.UserSession;
import app.billing.SkuCacheManagerTest;
import app.starter.VipManager;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class VipActivityTest {

    /**
     * Job 1: from the application context (as the save screen calls it) the VIP screen opens in a
     * new task, shows the plan rows and the VIP plans priced from the server; buying one goes to
     * Google Play, which leaves the user not VIP.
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
        skus.measure(0, 0);
        skus.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        TextView price = skus.getChildAt(0).findViewById(R.id.tv_price);
        assertEquals("$2.99", price.getText().toString());

        skus.getChildAt(0).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The local server offers several channels for the plan, so the flow shows the picker.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("VipPayDialog"));
        assertFalse(UserSession.INSTANCE.isVip());
        assertFalse(VipManager.getInstance().isVipUser());
        controller.pause().stop().destroy();
    }
}

package com.nordavik.app.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nordavik.app.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.AppConfig;
import app.settings.VipExchangeDialog;
import app.settings.VipExchangeExpiredDialog;
import app.starter.VipManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import server.LocalServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class VipExchangeTest {

    private static Activity openSettings() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    /** The dialog the VIP exchange row shows. */
    private static DialogFragment exchangeDialog(Activity settings) {
        Screens.tap(settings, "VIP exchange code");
        return (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentByTag("single_fragment").getChildFragmentManager().findFragmentByTag("vip_exchange");
    }

    @Test
    public void aTypedCodeIsSentAndRefusedAnEmptyOneIsNotSentAndTheUserStaysNotVip() throws Exception {
        LocalServer server = LocalServer.shared();
        LocalServer.Handler exchange = server.handler("/api/exchangeActive");
        AtomicInteger requests = new AtomicInteger();
        server.route("/api/exchangeActive", (s, r) -> {
            requests.incrementAndGet();
            return exchange.handle(s, r);
        });
        try {
            Activity settings = openSettings();
            DialogFragment dialog = exchangeDialog(settings);
            assertTrue(dialog instanceof VipExchangeDialog);
            View content = dialog.getDialog().getWindow().getDecorView();
            View tips = content.findViewById(R.id.tips);

            Screens.tap(settings, "Confirm");
            Thread.sleep(300);
            Screens.settle();
            assertEquals("an empty code is not sent", 0, requests.get());
            assertEquals(View.GONE, tips.getVisibility());

            ((EditText) content.findViewById(R.id.exchange_code)).setText("NORDAVIK-2026");
            Screens.tap(settings, "Confirm");
            Screens.await("refused", () -> tips.getVisibility() == View.VISIBLE);
            assertEquals(1, requests.get());
            assertEquals(View.GONE, content.findViewById(R.id.progress_bar_layout).getVisibility());
            assertEquals(View.GONE, content.findViewById(R.id.success_layout).getVisibility());
            assertTrue(dialog.isCancelable());
            assertFalse(AppConfig.getInstance().getBoolean("vip_exchange_valid"));
            assertFalse(VipManager.getInstance().isVipUser());
        } finally {
            server.route("/api/exchangeActive", exchange);
        }
    }

    @Test
    public void anExchangePastItsExpiryGrantsNothingAndIsSaidOnceAsExpired() {
        AppConfig.getInstance().putBoolean("vip_exchange_valid", true);
        AppConfig.getInstance().putLong("lica_is_the_best_camera", System.currentTimeMillis() - 1000);
        assertFalse(VipManager.getInstance().isVipUser());

        Activity settings = openSettings();
        DialogFragment dialog = exchangeDialog(settings);
        assertTrue(dialog instanceof VipExchangeExpiredDialog);
        Screens.withText(settings, "Your VIP has expired");
        assertFalse(AppConfig.getInstance().getBoolean("vip_exchange_valid"));

        Screens.tap(settings, "Close");
        assertTrue("the next tap offers a new code", exchangeDialog(settings) instanceof VipExchangeDialog);
    }
}

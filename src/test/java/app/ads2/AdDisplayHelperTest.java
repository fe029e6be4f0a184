package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import ads.loader.AdCache;
import app.ads.FullScreenAdListener;
import app.config.AppConfig;
import com.nordavik.app.R;
import com.nordavik.app.ad.CardAdActivity;
import com.taltevel.ads.AdManager;
import com.taltevel.ads.formats.NativeAd2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import start.AppTestRunner;

/**
 * The reward-gated unlock as its callers make it (FilterPanel: slot 3, no dialog), on the AdMob
 * and app-install stand-ins and the local server.
 */
@RunWith(AppTestRunner.class)
public class AdDisplayHelperTest {

    /** Records what a caller's listener hears, in order. */
    static class Recorder extends FullScreenAdListener {
        final List<String> events = new ArrayList<>();

        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onRewarded(Bundle data) { events.add("rewarded"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdFailedToLoad(String error) { events.add("failed"); }
    }

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theFilterUnlockShowsAPreloadedRewardedAdRewardsBeforeCloseAndNeverServesItAgain() throws Exception {
        Activity activity = host();
        Context app = activity.getApplicationContext();
        AdDisplayHelper.preloadAd(app, 3);
        await("slot 3 preloaded", () -> AdManager.getCachedAd(app, 3) != null);
        NativeAd2 preloaded = AdManager.getCachedAd(app, 3);
        assertEquals(15, preloaded.getAdType());

        Recorder unlock = new Recorder();
        assertFalse(AdDisplayHelper.checkAndShow(activity, 3, unlock, "filter", false, false));
        await("ad closed", () -> unlock.events.contains("closed"));

        assertEquals("[shown, rewarded, closed]", unlock.events.toString());
        assertTrue(preloaded.isDestroyed());
        // the close refreshed the slot: whatever it holds now is a fresh ad
        run(500);
        for (NativeAd2 ad : AdCache.getInstance().getAds(3)) {
            assertFalse(ad.isDestroyed());
        }
    }

    @Test
    public void aVipUserIsShownNoAdAndNothingIsLoaded() throws Exception {
        AppConfig.getInstance().putBoolean("vip_exchange_valid", true);
        AppConfig.getInstance().putLong("lica_is_the_best_camera", System.currentTimeMillis() + 60_000L);
        try {
            Activity activity = host();
            Recorder unlock = new Recorder();

            AdDisplayHelper.preloadAd(activity.getApplicationContext(), 3);
            assertFalse(AdDisplayHelper.checkAndShow(activity, 3, unlock, "filter", false, false));
            run(1000);

            assertTrue(unlock.events.isEmpty());
            assertTrue(AdCache.getInstance().getAds(3).isEmpty());
        } finally {
            AppConfig.getInstance().putBoolean("vip_exchange_valid", false);
        }
    }

    @Test
    public void aNativeAdOnTheSlotOpensTheCardWhoseCloseEarnsTheReward() throws Exception {
        Activity activity = host();
        Context app = activity.getApplicationContext();
        AdManager.enableAndLoad(app, 1);
        await("native ad cached", () -> AdManager.getCachedAd(app, 1) != null);
        String title = AdManager.getCachedAd(app, 1).getTitle();

        Recorder unlock = new Recorder();
        AdDisplayHelper.checkAndShow(activity, 1, unlock, "filter", false, false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CardAdActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CardAdActivity> card = Robolectric.buildActivity(CardAdActivity.class, started).setup();
        assertEquals(title, ((TextView) card.get().findViewById(R.id.ad_title)).getText().toString());
        assertEquals("[shown]", unlock.events.toString());
        // the shown ad has left the cache
        for (NativeAd2 ad : AdCache.getInstance().getAds(1)) {
            assertFalse(title.equals(ad.getTitle()));
        }

        card.get().findViewById(R.id.ad_close).performClick();
        assertTrue(card.get().isFinishing());
        assertEquals("[shown, rewarded, closed]", unlock.events.toString());
    }

    @Test
    public void aFailedLoadReportsOnceAndALaterLoadDoesNotShowForIt() throws Exception {
        Activity activity = host();
        Context app = activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Recorder unlock = new Recorder();
        AdDisplayHelper.checkAndShow(activity, 3, unlock, "filter", false, false);
        await("load failed", () -> unlock.events.contains("failed"));

        // the network is back and the slot loads for someone else: the failed unlock stays failed
        shadowOf(connectivity).setActiveNetworkInfo(network);
        AdManager.enableAndLoad(app, 3);
        await("slot 3 loaded", () -> AdManager.getCachedAd(app, 3) != null);
        run(6000);
        assertEquals("[failed]", unlock.events.toString());
    }

    @Test
    public void aFailedLoadWithNothingCachedIsNotReportedAgainByTheTimeout() throws Exception {
        Activity activity = host();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            Recorder unlock = new Recorder();
            AdDisplayHelper.checkAndShow(activity, 3, unlock, "filter", false, false);
            await("load failed", () -> unlock.events.contains("failed"));
            // past the 5 s timeout on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            assertEquals("[failed]", unlock.events.toString());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }
}

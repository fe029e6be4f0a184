package com.taltevel.ads;

import static app.ads2.AdDisplayHelperTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import app.ads.AdException;
import app.ads.AdsLoadListener;
import app.ads2.AdDisplayHelper;
import app.ads2.AdManagerCache;
import app.ads3.AdRegistry;
import com.nordavik.app.R;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VMediaView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import start.AppTestRunner;

/**
 * The ad stack as the app starts it: the networks it registers, the waterfall and serial loads on
 * the stand-ins and the local server's ad endpoints, the cache's ttl, the interstitial's tips.
 */
@RunWith(AppTestRunner.class)
public class AdManagerTest {

    @Test
    public void startUpRegistersTheAdMobAndFacebookSources() {
        List<Integer> sources = AdRegistry.instance.listFactoryKeys();
        assertTrue(sources.toString(), sources.containsAll(Arrays.asList(4, 10, 11, 12, 15)));
        assertTrue(sources.toString(), sources.containsAll(Arrays.asList(3, 25, 26)));
        assertTrue(AdManager.canShow(RuntimeEnvironment.getApplication(), 3));
    }

    @Test
    public void theSaveCardSlotLoadsTheInHouseAppInstallAdAndStopsServingItPastItsTtl() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final List<NativeAd2> loaded = new ArrayList<>();
        AdManagerCache.getInstance(1).load(app, new AdsLoadListener() {
            @Override public void onAdsLoaded(List<NativeAd2> ads) { loaded.addAll(ads); }
            @Override public void onAdError(AdException e) { }
        });
        await("save card ad loaded", () -> !loaded.isEmpty());
        NativeAd2 card = loaded.get(0);
        assertEquals("Lens Studio", card.getTitle());
        assertEquals("Install", card.getCallToAction());
        assertTrue(card.getIconUri().toString().endsWith("/ads/icon_lens.png"));
        assertEquals("Lens Studio", AdManager.getCachedAd(app, 1).getTitle());

        // an app-install ad lives 30 minutes in the cache
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        NativeAd2 later = AdManager.getCachedAd(app, 1);
        assertTrue(later == null || !"Lens Studio".equals(later.getTitle()));
        assertTrue(card.isExpired());
    }

    @Test
    public void anInterstitialShownForAnUnlockShowsTheTipsWindowUntilItCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context app = activity.getApplicationContext();
        // the store's preload holds AdMob's one rewarded video, so the music slot falls back to
        // its interstitial
        AdDisplayHelper.preloadAd(app, 2);
        await("rewarded video preloaded", () -> AdManager.getCachedAd(app, 2) != null);
        AdManager.enableAndLoad(app, 4);
        await("interstitial loaded", () -> AdManager.getCachedAd(app, 4) != null);
        assertEquals(11, AdManager.getCachedAd(app, 4).getAdType());

        final List<String> events = new ArrayList<>();
        final List<Boolean> tipsShown = new ArrayList<>();
        AdDisplayHelper.checkAndShow(activity, 4, new app.ads.FullScreenAdListener() {
            @Override public void onAdShown() { events.add("shown"); tipsShown.add(tipsOnScreen(app)); }
            @Override public void onAdClosed() { events.add("closed"); }
        }, "music", false, false);
        await("interstitial closed", () -> events.contains("closed"));

        assertEquals("[shown, closed]", events.toString());
        assertEquals("[true]", tipsShown.toString());
        assertFalse(AdManager.getCachedAd(app, 4) != null && AdManager.getCachedAd(app, 4).isDestroyed());
    }

    @Test
    public void aMediaViewGivenAnImageAgainStillShowsItsImageView() {
        VMediaView media = new VMediaView(RuntimeEnvironment.getApplication(), null);
        media.setMedia(false, null, "http://127.0.0.1:9/first.png");
        media.setMedia(false, null, "http://127.0.0.1:9/second.png");
        assertSame(media, media.getInnerImageView().getParent());
    }

    private static boolean tipsOnScreen(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.ad_tips) != null) {
                return true;
            }
        }
        return false;
    }
}

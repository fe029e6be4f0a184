package com.nordavik.app.modules.store.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nordavik.app.R;
import com.nordavik.app.ad.CardAdActivity;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.widgets.progressbutton.CircularProgressButton;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import app.download.DownloadManager;
import app.wire.FilterItem;
import start.AppTestLifecycle;
import start.AppTestRunner;

/**
 * The filter store as the camera opens it (FiltersStoreActivity.start for a result), on the local
 * server's store sections: New (Rose: ad, Warm: free), Hot (Cool: ad, Gold: VIP), All.
 */
@RunWith(AppTestRunner.class)
public class FiltersStoreActivityTest {

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static FiltersStoreActivity openStore() throws InterruptedException {
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        FiltersStoreActivity.start(camera, 1002, "home");
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        FiltersStoreActivity store = Robolectric.buildActivity(FiltersStoreActivity.class, intent).setup().get();
        await("store filled", () -> card(store, "Warm") != null);
        return store;
    }

    /** The shown card whose title is name, in any tab's list. */
    private static View card(FiltersStoreActivity store, String name) {
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof StoreFilterFragment)) continue;
            RecyclerView list = ((StoreFilterFragment) fragment).getRecyclerView();
            if (list == null) continue;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (hasText(row, name)) return row;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static CircularProgressButton button(FiltersStoreActivity store, String name) {
        return card(store, name).findViewById(R.id.btn_progress);
    }

    private static String url(String file) throws java.io.IOException {
        return server.LocalServer.shared().baseUrl() + "/materials/" + file;
    }

    /**
     * Job 1: the tabs are the server's three sections; the first shows its filters, with its ad
     * row in second place as soon as the ad has loaded.
     */
    @Test
    public void theStoreShowsTheServersSectionsAndTheirFilters() throws Exception {
        FiltersStoreActivity store = openStore();

        TabLayout tabs = store.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("New", tabs.getTabAt(0).getText().toString());
        assertEquals("Hot", tabs.getTabAt(1).getText().toString());
        assertEquals("All", tabs.getTabAt(2).getText().toString());
        assertNotNull(card(store, "Rose"));
        assertNotNull(card(store, "Gold"));
        assertNotNull(card(store, "Cool"));
        ViewPager pages = store.findViewById(R.id.fmt_pages);
        RecyclerView news = ((StoreFilterFragment) pages.getAdapter().instantiateItem(pages, 0)).getRecyclerView();
        await("ad row", () -> news.findViewHolderForAdapterPosition(1) != null
                && news.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ad_container) != null);
    }

    /** Job 2: a free card downloads with progress; its pick returns the filter to the camera. */
    @Test
    public void aDownloadedFilterIsPickedBackToTheCaller() throws Exception {
        FiltersStoreActivity store = openStore();

        button(store, "Warm").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await("download shown", () -> button(store, "Warm").isIndeterminateProgressMode()
                || button(store, "Warm").getProgress() > 0);
        await("downloaded", () -> button(store, "Warm").getProgress() == 100
                && !button(store, "Warm").isIndeterminateProgressMode());

        button(store, "Warm").performClick();
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        Intent result = shadowOf(store).getResultIntent();
        FilterItem filter = result.getParcelableExtra("EXTRA_FILTER_MATERIAL");
        assertEquals("f_warm", filter.id);
        assertEquals("Warm", result.getStringExtra("EXTRA_FILTER_NAME"));
        assertEquals(filter.url, result.getStringExtra("EXTRA_FILTER_DOWNLOAD_URL"));
        assertTrue(new File(result.getStringExtra("EXTRA_FILTER_LOCAL_PATH")).exists());
    }

    /**
     * A filter downloaded at an earlier start (its package unpacked on disk, no task in this
     * start's manager) shows as downloaded, and a tap picks it at once.
     */
    @Test
    public void aFilterDownloadedAtAnEarlierStartIsPickedAtOnce() throws Exception {
        String warm = url("filter_warm.zip");
        DownloadManager.getInstance().download(warm);
        await("downloaded", () -> DownloadManager.getInstance().isDownloaded(warm)
                && DownloadManager.getInstance().findTask(warm).getStatus() == -3);
        AppTestLifecycle.clear(DownloadManager.class, "instance", null);

        FiltersStoreActivity store = openStore();
        assertEquals(100, button(store, "Warm").getProgress());
        button(store, "Warm").performClick();
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
    }

    /**
     * Job 2's locks: a VIP card asks to become VIP and downloads nothing for a user who is not;
     * an ad card downloads only once its ad has rewarded.
     */
    @Test
    public void lockedCardsDownloadOnlyThroughTheirChecks() throws Exception {
        FiltersStoreActivity store = openStore();

        button(store, "Gold").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(hasText(dialog.getWindow().getDecorView(),
                store.getString(R.string.filter_become_vip_for_download)));
        assertNull(DownloadManager.getInstance().findTask(url("filter_gold.zip")));
        assertFalse(button(store, "Gold").isIndeterminateProgressMode());

        assertFalse(AppConfig.getInstance().getStringSet("had_show_ad_material_ids").contains("f_cool"));
        button(store, "Cool").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DownloadManager.getInstance().findTask(url("filter_cool.zip")));
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_yes).performClick();
        await("ad shown", () -> {
            Intent started = shadowOf(store).peekNextStartedActivity();
            if (started != null && CardAdActivity.class.getName().equals(started.getComponent().getClassName())) {
                shadowOf(store).getNextStartedActivity();
                CardAdActivity ad = Robolectric.buildActivity(CardAdActivity.class, started).setup().get();
                ad.findViewById(R.id.ad_close).performClick();
            }
            return AppConfig.getInstance().getStringSet("had_show_ad_material_ids").contains("f_cool");
        });
        assertNotNull(DownloadManager.getInstance().findTask(url("filter_cool.zip")));
    }

    /** When the user becomes VIP, the banner's dots follow its new page count. */
    @Test
    public void theBannerDotsFollowThePageCountWhenTheUserBecomesVip() throws Exception {
        FiltersStoreActivity store = openStore();
        ViewPager banner = store.findViewById(R.id.banner_pager);
        ViewGroup dots = store.findViewById(R.id.indicator);
        assertEquals(3, dots.getChildCount());

        Intent vipChanged = new Intent("com.nordavik.app92fA656dC06537Df342eEd687B94DbA1");
        AppConfig.getInstance().putBoolean("vip_exchange_valid", true);
        AppConfig.getInstance().putLong("lica_is_the_best_camera", System.currentTimeMillis() + 60_000L);
        try {
            LocalBroadcastManager.getInstance(store).sendBroadcast(vipChanged);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(banner.getAdapter().getCount(), dots.getChildCount());
        } finally {
            // back to not VIP, told to the store too, so its banner pager stays in step
            AppConfig.getInstance().putBoolean("vip_exchange_valid", false);
            LocalBroadcastManager.getInstance(store).sendBroadcast(vipChanged);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package app.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.nordavik.app.R;
import com.nordavik.app.utility.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.account.BusinessApi;
import app.account.UserSession;
import app.wire.FilterItem;
import app.wire.MaterialsResponse;
import app.wire.UnlockResult;
import info.cache.DeviceInfoCache;
import kotlin.Unit;
import server.GiveCoins;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CoinUnlockTest {

    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FilterItem coinFilter() {
        MaterialsResponse response = BusinessApi.fetchMaterials().toBlocking().first();
        for (FilterItem item : response.categories[0].materials) {
            if ("coin".equals(item.method)) {
                return item;
            }
        }
        throw new AssertionError("no coin filter in the catalogue");
    }

    /**
     * The unlock dialog spends the coins the server keeps for the user: with none it answers too
     * few coins and stays open; once a test has given coins the same tap unlocks the filter and
     * the account shows what is left.
     */
    @Test
    public void coinUnlockNeedsCoinsAndThenUnlocksTheFilter() throws Exception {
        FilterItem filter = coinFilter();
        assertTrue(UIHelper.needShowFilterLock(filter));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<UnlockResult> results = new ArrayList<>();
        UnlockFilterDialog dialog = new UnlockFilterDialog();
        dialog.setMaterial(filter);
        dialog.setCallback(result -> {
            results.add(result);
            // What the preview screen does with an unlock.
            if (result != null && (result.status == 1 || result.status == 3)) {
                UserSession.INSTANCE.unlockMaterial(result.materialId);
            }
            return Unit.INSTANCE;
        });
        dialog.show(host.getSupportFragmentManager(), UnlockFilterDialog.class.getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();

        dialog.requireView().findViewById(R.id.tv_unlock).performClick();
        runUntil(() -> !results.isEmpty());
        assertEquals(2, results.get(0).status);
        assertEquals(0, results.get(0).coins);
        assertTrue(dialog.isAdded());
        assertTrue(UIHelper.needShowFilterLock(filter));

        GiveCoins.to(DeviceInfoCache.getInstance().getAndroidId(true), 80);
        dialog.requireView().findViewById(R.id.tv_unlock).performClick();
        runUntil(() -> results.size() > 1);
        UnlockResult unlocked = results.get(1);
        assertEquals(1, unlocked.status);
        assertEquals(30, unlocked.coins);
        assertEquals(filter.id, unlocked.materialId);
        assertFalse(dialog.isAdded());
        assertFalse(UIHelper.needShowFilterLock(filter));
        // The account the server sends (mainInfo) has the coins left, and no VIP.
        runUntil(() -> UserSession.INSTANCE.getInfo() != null && UserSession.INSTANCE.getInfo().totalCount == 30);
        assertNotNull(UserSession.INSTANCE.getInfo());
        assertEquals(30, UserSession.INSTANCE.getInfo().totalCount);
        assertFalse(UserSession.INSTANCE.isVip());
    }
}

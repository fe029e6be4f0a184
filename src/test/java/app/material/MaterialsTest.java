package app.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import ads.resource.Resource;
import app.account.BusinessApi;
import app.config.AppConfig;
import app.ui.capture.SelectionState;
import app.download.DownloadManager;
import app.wire.FilterItem;
import app.wire.MaterialsResponse;
import app.wire.StickerCategory;
import server.LocalServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MaterialsTest {

    @Test
    public void catalogueComesFromTheServerAndAStickerPackageDownloads() throws Exception {
        MaterialsResponse response = BusinessApi.fetchMaterials().toBlocking().first();
        assertEquals(1, response.status);
        FilterItem cat = null;
        for (StickerCategory category : response.categories) {
            if (category.type == 0 && cat == null) {
                cat = category.materials[0];
            }
        }
        assertTrue(cat.url.startsWith(LocalServer.shared().baseUrl()));

        DownloadManager.getInstance().download(cat.url);
        for (int i = 0; i < 200 && !DownloadManager.getInstance().isDownloaded(cat.url); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(DownloadManager.getInstance().isDownloaded(cat.url));
        // The package is unpacked where the sticker grid reads it.
        File dir = new File(DownloadManager.getInstance().getLocalPath(cat.url));
        assertTrue(dir.isDirectory());
        assertTrue(new File(dir, "config").isFile());
        assertTrue(new File(dir, cat.name + ".sticker").isFile());
    }

    @Test
    public void stickerManagerMergesTheRemoteCatalogueIntoTheLocalSelection() throws Exception {
        final List<Resource<SelectionState>> seen = new ArrayList<>();
        StickerManager.getInstance().observeForever(seen::add);
        Resource<SelectionState> last = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            last = seen.isEmpty() ? null : seen.get(seen.size() - 1);
            if (last != null && last.status == Resource.ResourceStatus.SUCCESS
                    && last.data.getMaterials().size() > 1) {
                break;
            }
            Thread.sleep(25);
        }
        assertNotNull(last);
        SelectionState state = last.data;
        // "Original" first, then the remote filters; the local "my_sticker" category, the new
        // stickers, then the remote categories.
        assertEquals("Original", state.getMaterials().get(0).id);
        assertEquals("f_warm", state.getMaterials().get(1).id);
        assertEquals("my_sticker", state.getEffects().get(0).id);
        assertEquals("new_sticker", state.getEffects().get(1).key);
        assertEquals("cute", state.getEffects().get(2).id);
        // The newer version raised the red dots of the kinds with new items.
        assertTrue(AppConfig.getInstance().getBoolean("need_show_filter_red_dot"));
        assertTrue(AppConfig.getInstance().getBoolean("need_show_sticker_red_dot"));
        assertFalse(AppConfig.getInstance().getBoolean("need_show_music_red_dot"));
    }

    /** The second fetch sends the cached version: the server has nothing newer and the cache is not rewritten. */
    @Test
    public void aClientThatHoldsTheCurrentVersionKeepsItsCachedCatalogue() throws Exception {
        MaterialsResponse first = BusinessApi.fetchMaterials().toBlocking().first();
        File cache = RuntimeEnvironment.getApplication().getFileStreamPath("materials_cache");
        assertTrue(cache.setLastModified(0));
        MaterialsResponse again = BusinessApi.fetchMaterials().toBlocking().first();
        assertEquals(first.version, again.version);
        assertEquals(first.categories.length, again.categories.length);
        assertEquals(0, cache.lastModified());
    }
}

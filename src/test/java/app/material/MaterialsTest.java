package app.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.account.BusinessApi;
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
        assertEquals(3, response.categories.length);
        StickerCategory stickers = response.categories[1];
        assertEquals(0, stickers.type);
        FilterItem cat = stickers.materials[0];
        assertEquals("cat", cat.name);
        assertTrue(cat.isNew);
        assertTrue(cat.url.startsWith(LocalServer.shared().baseUrl()));

        DownloadManager.getInstance().download(cat.url);
        for (int i = 0; i < 200 && !DownloadManager.getInstance().isDownloaded(cat.url); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(DownloadManager.getInstance().isDownloaded(cat.url));
        File file = new File(DownloadManager.getInstance().getLocalPath(cat.url));
        try (ZipFile zip = new ZipFile(file)) {
            assertNotNull(zip.getEntry("config"));
            assertNotNull(zip.getEntry("cat.sticker"));
        }
    }

    @Test
    public void aClientThatHoldsTheCurrentVersionKeepsItsCachedCatalogue() throws Exception {
        MaterialsResponse first = BusinessApi.fetchMaterials().toBlocking().first();
        MaterialsResponse again = BusinessApi.fetchMaterials().toBlocking().first();
        assertEquals(first.version, again.version);
        assertEquals(1, again.status);
        assertEquals(first.categories.length, again.categories.length);
    }
}

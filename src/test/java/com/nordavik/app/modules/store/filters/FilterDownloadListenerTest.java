package com.nordavik.app.modules.store.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.account.BusinessApi;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.wire.ExtraItem;
import app.wire.FilterItem;
import app.wire.MaterialsResponse;
import start.AppTestRunner;

/**
 * A store card's record follows its download as the card reads it: started, downloading (3, so a
 * tap while running does not restart it), then completed (-3) with the file's path.
 */
@RunWith(AppTestRunner.class)
public class FilterDownloadListenerTest {

    @Test
    public void aStoreFilterDownloadIsMirroredIntoItsCardRecord() throws Exception {
        MaterialsResponse response = BusinessApi.fetchMaterials().toBlocking().first();
        ExtraItem newest = response.filter.extras[0];
        assertEquals(0, newest.type);
        FilterItem filter = newest.materials[0];

        final DownloadTask record = new DownloadTask.Builder().url(filter.url).status(0).build();
        final List<Integer> seen = new ArrayList<>();
        FilterDownloadListener listener = new FilterDownloadListener(new FilterDownloadListener.TaskStore() {
            @Override
            public DownloadTask loadTask(String url) {
                return url.equals(record.getUrl()) ? record : null;
            }

            @Override
            public void saveTask(String key, DownloadTask task) {
                seen.add(task.getStatus());
            }
        });
        DownloadManager.getInstance().addListener(listener);
        try {
            DownloadManager.getInstance().download(filter.url);
            for (int i = 0; i < 200 && record.getStatus() != DownloadTask.STATUS_COMPLETED; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        } finally {
            DownloadManager.getInstance().removeListener(listener);
        }

        assertTrue(seen.toString(), seen.contains(DownloadTask.STATUS_DOWNLOADING));
        assertTrue(seen.toString(), !seen.contains(DownloadTask.STATUS_PAUSED));
        assertEquals(DownloadTask.STATUS_COMPLETED, (int) seen.get(seen.size() - 1));
        assertNotNull(record.getFilePath());
        assertTrue(new File(record.getFilePath()).exists());
    }
}

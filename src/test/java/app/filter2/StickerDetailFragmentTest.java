package app.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.modules.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.download.DownloadManager;
import app.material.MaterialItem;
import app.material.StickerManager;
import app.ui.capture.EditorHost;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class StickerDetailFragmentTest {

    /** Takes the camera's place in HomeActivity: records the stickers it is told to apply. */
    public static class Camera extends Fragment implements EditorHost {
        final List<MaterialItem> applied = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // The sticker pages sit inside the camera, as in its sticker panel.
            FrameLayout pages = new FrameLayout(inflater.getContext());
            pages.setId(View.generateViewId());
            return pages;
        }

        @Override public void setFilterTitle(String str) { }
        @Override public void onItemSelected(MaterialItem materialItem) { applied.add(materialItem); }
        @Override public void onItemCleared() { applied.add(null); }
        @Override public boolean onKeyDown(int i, KeyEvent keyEvent) { return false; }
        @Override public void handleActivityResult(int rc, int res, Intent data) { }
        @Override public String getSource() {
            return applied.isEmpty() || applied.get(applied.size() - 1) == null
                    ? null : applied.get(applied.size() - 1).name;
        }
    }

    /** A device that has not downloaded url yet (the download folder outlives a test). */
    private static void forget(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                forget(child);
            }
        }
        file.delete();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first tap on a sticker downloads its package from the server, the next applies it
     * through HomeActivity to the camera, a third tap on the applied sticker clears it.
     */
    @Test
    public void aStickerDownloadsThenAppliesThroughHomeActivity() throws Exception {
        StickerManager.getInstance().observeForever(resource -> { });
        idleUntil(() -> StickerManager.getInstance().getValue() != null
                && StickerManager.getInstance().getValue().data.getEffects().size() > 2);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Camera camera = new Camera();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, camera).commitNow();
        // "cute", the remote category after "my_sticker" and the new stickers; row 0 is "none".
        StickerDetailFragment grid = StickerDetailFragment.newInstance(2, "cute");
        camera.getChildFragmentManager().beginTransaction()
                .add(camera.requireView().getId(), grid).commitNow();
        RecyclerView list = (RecyclerView) grid.getView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(1) != null);

        String url = StickerManager.getInstance().getValue().data.getEffects().get(2).materials[0].url;
        forget(new java.io.File(DownloadManager.getInstance().getLocalPath(url)));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> DownloadManager.getInstance().isDownloaded(url));
        assertTrue(DownloadManager.getInstance().isDownloaded(url));
        assertTrue(camera.applied.isEmpty());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, camera.applied.size());
        assertEquals("cat", camera.applied.get(0).name);
        assertTrue(camera.applied.get(0).templatePath.endsWith("cat.sticker"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, camera.applied.size());
        assertEquals(null, camera.applied.get(1));
    }
}

package app.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.account.BusinessApi;
import app.download.DownloadManager;
import app.gesture.Edge;
import app.wire.FilterItem;
import app.wire.MaterialsResponse;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class FilterPanelTest {

    /** What a host (the camera or the photo preview) does with the panel's calls. */
    private static class Host implements FilterPanel.Listener {
        FilterPanel panel;
        final List<String> selected = new ArrayList<>();
        final List<Float> strengths = new ArrayList<>();

        @Override public void onTitleChanged(String title) { }
        @Override public void onOpenStore() { }
        @Override public void onLockedMaterialClicked(FilterItem material) { }
        @Override public void onMaterialSelected(FilterItem material) {
            selected.add(material.id);
            panel.setSelectedName(material.id);
        }
        @Override public void onMaterialSwitched(String title, Edge edge) { }
        @Override public void onStrengthChanged(float strength) { strengths.add(strength); }
        @Override public void showMessage(String message) { }
        @Override public void onAdUnlocked() { }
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

    /**
     * Tapping a filter row downloads its package from the server and selects it again once the
     * file is there (so the host applies it); the strength slider is kept per filter.
     */
    @Test
    public void tappingAFilterDownloadsAndAppliesItAndStrengthIsKeptPerFilter() throws Exception {
        MaterialsResponse response = BusinessApi.fetchMaterials().toBlocking().first();
        FilterItem warm = response.categories[0].materials[0];
        FilterItem cool = response.categories[0].materials[1];
        forget(new java.io.File(DownloadManager.getInstance().getLocalPath(warm.url)));
        FilterItem original = new FilterItem();
        original.id = "Original";
        original.title = "Original";

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host host = new Host();
        FilterPanel panel = new FilterPanel(activity, host);
        host.panel = panel;
        panel.setMaterials(new ArrayList<>(Arrays.asList(original, warm, cool)));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel.createView());
        shadowOf(Looper.getMainLooper()).idle();

        panel.getBinding().filterList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("f_warm", panel.getSelectedName());
        for (int i = 0; i < 200 && host.selected.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(DownloadManager.getInstance().isDownloaded(warm.url));
        assertEquals(Arrays.asList("f_warm", "f_warm"), host.selected);

        panel.getBinding().strengthSeekBar.setProgress(40);
        assertEquals(0.4f, host.strengths.get(host.strengths.size() - 1), 0.001f);
        panel.setSelectedName("f_cool");
        assertEquals(80, panel.getBinding().strengthSeekBar.getProgress());
        panel.setSelectedName("f_warm");
        assertEquals(40, panel.getBinding().strengthSeekBar.getProgress());
        assertEquals("40", panel.getBinding().strengthValue.getText().toString());
        panel.release();
    }
}

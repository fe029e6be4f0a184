package com.nordavik.app.modules.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;
import com.nordavik.app.model.MusicMaterialInfo;
import com.nordavik.app.modules.preview.CameraVideoPreviewActivityTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.material.StickerManager;
import multitype.MultiTypeAdapter;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class OnlineMusicFragmentTest {

    private static int count(MultiTypeAdapter adapter, Class<?> type) {
        int n = 0;
        for (Object item : adapter.getItems()) {
            if (type.isInstance(item)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void withATrackInUseTheListOffersNoMusicOnceAcrossCatalogueUpdates() throws Exception {
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        File current = CameraVideoPreviewActivityTest.music();
        MusicPickActivity.start(preview, 1003, "from_video_pre", current.getAbsolutePath());
        Intent intent = shadowOf(preview).getNextStartedActivityForResult().intent;
        ActivityController<MusicPickActivity> controller = Robolectric.buildActivity(MusicPickActivity.class, intent).setup();
        MusicPickActivity picker = controller.get();
        RecyclerView list = picker.findViewById(R.id.music_list);
        CameraVideoPreviewActivityTest.waitFor(() -> list.getAdapter() != null
                && count((MultiTypeAdapter) list.getAdapter(), MusicMaterialInfo.class) == 2);
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();

        // a new catalogue replaces the rows instead of adding to them
        Object before = StickerManager.getInstance().getValue();
        StickerManager.getInstance().refresh();
        CameraVideoPreviewActivityTest.waitFor(() -> StickerManager.getInstance().getValue() != before);
        assertEquals(1, count(adapter, String.class));
        assertEquals(2, count(adapter, MusicMaterialInfo.class));

        TextView none = picker.findViewById(R.id.music_none_text);
        assertEquals(picker.getString(R.string.none_music), none.getText().toString());
        ((android.view.View) none.getParent()).performClick();
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertNull(shadow.getResultIntent().getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));
        controller.pause().stop().destroy();
    }
}

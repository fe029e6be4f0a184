package com.nordavik.app.modules.gallery;

import static com.nordavik.app.modules.gallery.GalleryTestSupport.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import start.AppTestRunner;
import start.DeviceMedia;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    @Before
    public void setUp() throws Exception {
        GalleryTestSupport.freshProcess();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(1);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void opensOnTheAlbumsWithTheirCounts() throws Exception {
        DeviceMedia.seed();
        final GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)).setup().get();
        final RecyclerView albums = activity.findViewById(R.id.recycler_view);
        settleUntil(() -> albums.getChildCount() == 2);
        List<String> captions = texts(albums, 0);
        assertEquals("[Snapbox (2), Camera (3)]", captions.toString());
        assertTrue(albums.isShown());
    }
}

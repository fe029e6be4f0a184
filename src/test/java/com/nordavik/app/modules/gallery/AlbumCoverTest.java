package com.nordavik.app.modules.gallery;

import static com.nordavik.app.modules.gallery.GalleryTestSupport.settleUntil;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;
import com.nordavik.app.utility.SizeProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import start.AppTestRunner;
import start.DeviceMedia;

/**
 * An album's cover is its four newest photos merged into one square, two by two, by Glide 3
 * (GridMergeTransformation, drawing through Glide's bitmap pool); with fewer it is the newest.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumCoverTest {

    @Before
    public void setUp() throws Exception {
        GalleryTestSupport.freshProcess();
    }

    private static Bitmap coverOf(final ImageView thumbnail, final int size) throws Exception {
        settleUntil(() -> {
            Drawable drawable = thumbnail.getDrawable();
            return drawable instanceof BitmapDrawable
                    && ((BitmapDrawable) drawable).getBitmap().getWidth() == size;
        });
        return ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
    }

    /** The cover, then the caption and cover once the newest photo is deleted in the gallery. */
    @Test
    public void fourPhotosMakeATwoByTwoCoverAndADeleteChangesIt() throws Exception {
        DeviceMedia.install();
        File holiday = DeviceMedia.dcim("Holiday");
        DeviceMedia.addImage(holiday, "a.png", 0xFFFF0000, DeviceMedia.DAY2 + 3);
        DeviceMedia.addImage(holiday, "b.png", 0xFF00FF00, DeviceMedia.DAY2 + 2);
        DeviceMedia.addImage(holiday, "c.png", 0xFF0000FF, DeviceMedia.DAY2 + 1);
        DeviceMedia.addImage(holiday, "d.png", 0xFFFFFF00, DeviceMedia.DAY2);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)).setup().get();
        final RecyclerView albums = activity.findViewById(R.id.recycler_view);
        settleUntil(() -> albums.getChildCount() == 1);

        int cell = SizeProvider.getGalleryAlbumSize() / 2;
        ImageView thumbnail = (ImageView) ((ViewGroup) albums.getChildAt(0)).getChildAt(0);
        Bitmap cover = coverOf(thumbnail, cell * 2);
        assertEquals(cell * 2, cover.getHeight());
        // Newest first, down the columns: a top left, b bottom left, c top right, d bottom right.
        int q = cell / 2;
        assertEquals(0xFFFF0000, cover.getPixel(q, q));
        assertEquals(0xFF00FF00, cover.getPixel(q, cell + q));
        assertEquals(0xFF0000FF, cover.getPixel(cell + q, q));
        assertEquals(0xFFFFFF00, cover.getPixel(cell + q, cell + q));

        albums.getChildAt(0).performClick();
        settleUntil(() -> activity.findViewById(R.id.photos_list) != null
                && ((RecyclerView) activity.findViewById(R.id.photos_list)).getChildCount() == 5);
        RecyclerView photos = activity.findViewById(R.id.photos_list);
        photos.getLayoutManager().findViewByPosition(1).performLongClick();
        activity.findViewById(R.id.menu_item_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(() -> photos.getAdapter().getItemCount() == 4);
        activity.onBackPressed();
        RecyclerView shown = activity.findViewById(R.id.recycler_view);
        settleUntil(() -> shown.getChildCount() == 1 && "Holiday (3)".equals(
                ((TextView) ((ViewGroup) shown.getChildAt(0)).getChildAt(1)).getText().toString()));
        ImageView newest = (ImageView) ((ViewGroup) shown.getChildAt(0)).getChildAt(0);
        settleUntil(() -> newest.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) newest.getDrawable())
                .getBitmap().getPixel(q, q) == 0xFF00FF00);
    }
}

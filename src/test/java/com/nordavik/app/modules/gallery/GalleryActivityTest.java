package com.nordavik.app.modules.gallery;

import static com.nordavik.app.modules.gallery.GalleryTestSupport.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nordavik.app.R;
import com.nordavik.app.modules.gallery.model.DateSection;
import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.modules.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.binding.ImageBinding;
import multitype.MultiTypeAdapter;
import selectable.SelectableListAdapter;
import start.AppTestRunner;
import start.DeviceMedia;

/**
 * The gallery as the home screen opens it (HomeFragment and SaveActivity start it with a plain
 * intent), on a device with photos in DCIM/Camera and a photo and a video in DCIM/Snapbox.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceMedia.Scanner.class)
public class GalleryActivityTest {
    private ActivityController<GalleryActivity> controller;

    @Before
    public void setUp() throws Exception {
        GalleryTestSupport.freshProcess();
    }

    private GalleryActivity open() {
        controller = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)).setup();
        return controller.get();
    }

    private static List<String> captions(RecyclerView albums) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) albums.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return texts;
    }

    private RecyclerView openCameraAlbum(final GalleryActivity activity) throws Exception {
        final RecyclerView albums = activity.findViewById(R.id.recycler_view);
        settleUntil(() -> albums.getChildCount() == 2);
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (captions(albums).get(i).startsWith("Camera")) {
                albums.getChildAt(i).performClick();
            }
        }
        settleUntil(() -> activity.findViewById(R.id.photos_list) != null
                && ((RecyclerView) activity.findViewById(R.id.photos_list)).getChildCount() == 5);
        return activity.findViewById(R.id.photos_list);
    }

    private static String describe(List<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            sb.append(item instanceof DateSection ? "day" : ((MediaInfo) item).getName()).append(' ');
        }
        return sb.toString().trim();
    }

    private static void touch(RecyclerView list, int action, int position) {
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Long press on one row, then drag to another and lift. */
    private static void dragSelect(RecyclerView list, int from, int to) {
        list.getLayoutManager().findViewByPosition(from).performLongClick();
        touch(list, MotionEvent.ACTION_DOWN, from);
        touch(list, MotionEvent.ACTION_MOVE, to);
        touch(list, MotionEvent.ACTION_UP, to);
    }

    private static void confirm(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
    }

    @Test
    public void opensOnTheAlbumsWithTheirCounts() throws Exception {
        DeviceMedia.seed();
        GalleryActivity activity = open();
        final RecyclerView albums = activity.findViewById(R.id.recycler_view);
        settleUntil(() -> albums.getChildCount() == 2);
        // The app's own folder comes first.
        assertEquals("[Snapbox (2), Camera (3)]", captions(albums).toString());
        assertEquals("Albums", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aSavedShotIsScannedIntoItsAlbum() throws Exception {
        DeviceMedia.seed();
        File shot = new File(DeviceMedia.dcim("Snapbox"), "SHOT_1.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // as the photo preview does after a save
        com.nordavik.app.utility.UIHelper.refreshMedia(shot.getAbsolutePath());
        GalleryActivity activity = open();
        final RecyclerView albums = activity.findViewById(R.id.recycler_view);
        settleUntil(() -> albums.getChildCount() == 2);
        assertEquals("[Snapbox (3), Camera (3)]", captions(albums).toString());
    }

    @Test
    public void withNoMediaTheEmptyStateLeadsBackHome() throws Exception {
        DeviceMedia.install();
        GalleryActivity activity = open();
        settleUntil(() -> activity.findViewById(R.id.empty_image) != null
                && activity.findViewById(R.id.empty_image).isShown());
        activity.findViewById(R.id.empty_image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAlbumTapShowsItsPhotosUnderTheirDays() throws Exception {
        DeviceMedia.seed();
        GalleryActivity activity = open();
        RecyclerView photos = openCameraAlbum(activity);
        assertEquals("day IMG_1.png IMG_2.png day IMG_3.png",
                describe(((MultiTypeAdapter) photos.getAdapter()).getItems()));
        assertEquals("Camera", activity.getSupportActionBar().getTitle());
        // Back closes the album, not the gallery.
        activity.onBackPressed();
        settleUntil(() -> ((ViewGroup) activity.findViewById(R.id.photos_layout)).getChildCount() == 0);
        assertFalse(activity.isFinishing());
        assertEquals("Albums", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aPhotoTapOpensTheViewerWhichReturnsWhereItStartedAndEnded() throws Exception {
        DeviceMedia.seed();
        GalleryActivity activity = open();
        RecyclerView photos = openCameraAlbum(activity);
        photos.getLayoutManager().findViewByPosition(2).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotosWatcherActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra(PhotosWatcherActivity.EXTRA_START_INDEX, -1));

        PhotosWatcherActivity watcher = Robolectric.buildActivity(PhotosWatcherActivity.class, viewer).setup().get();
        ViewPager pager = watcher.findViewById(R.id.fmt_pages);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        watcher.finish();
        Intent result = shadowOf(watcher).getResultIntent();
        assertTrue(result.getStringExtra(PhotosWatcherActivity.EXTRA_START_PATH).endsWith("Camera/IMG_2.png"));
        assertTrue(result.getStringExtra(PhotosWatcherActivity.EXTRA_CURRENT_PATH).endsWith("Camera/IMG_3.png"));
    }

    @Test
    public void twoPhotosFavoritedByPressAndDragShowUnderFavoritesAfterARestart() throws Exception {
        DeviceMedia.seed();
        GalleryActivity activity = open();
        RecyclerView photos = openCameraAlbum(activity);
        dragSelect(photos, 1, 2);
        SelectableListAdapter adapter = (SelectableListAdapter) photos.getAdapter();
        assertEquals(2, adapter.getSelectedCount());
        activity.findViewById(R.id.menu_item_favorite).performClick();
        settleUntil(() -> GalleryManager.getInstance().isFavorite(
                new File(DeviceMedia.dcim("Camera"), "IMG_2.png").getAbsolutePath()));
        controller.pause().stop().destroy();

        GalleryTestSupport.restart();
        final GalleryActivity again = open();
        ((ViewPager) again.findViewById(R.id.fmt_pages)).setCurrentItem(1);
        settleUntil(() -> again.findViewById(R.id.photos_list) != null
                && ((RecyclerView) again.findViewById(R.id.photos_list)).getAdapter() != null);
        RecyclerView favorites = again.findViewById(R.id.photos_list);
        assertEquals("IMG_1.png IMG_2.png", describe(((MultiTypeAdapter) favorites.getAdapter()).getItems()));
        assertEquals("Favorites", again.getSupportActionBar().getTitle());
    }

    @Test
    public void aDeletedPhotoLeavesTheDiskAndTheAlbum() throws Exception {
        DeviceMedia.seed();
        final GalleryActivity activity = open();
        final RecyclerView photos = openCameraAlbum(activity);
        File photo = new File(DeviceMedia.dcim("Camera"), "IMG_3.png");
        photos.getLayoutManager().findViewByPosition(4).performLongClick();
        activity.findViewById(R.id.menu_item_delete).performClick();
        // Nothing goes before the question is answered.
        assertTrue(photo.exists());
        confirm(DialogInterface.BUTTON_POSITIVE);
        settleUntil(() -> ((MultiTypeAdapter) photos.getAdapter()).getItemCount() == 3);
        assertFalse(photo.exists());
        assertEquals("day IMG_1.png IMG_2.png", describe(((MultiTypeAdapter) photos.getAdapter()).getItems()));
    }

    @Test
    public void dragSelectionSkipsTheDayHeaders() throws Exception {
        DeviceMedia.seed();
        GalleryActivity activity = open();
        RecyclerView photos = openCameraAlbum(activity);
        dragSelect(photos, 2, 4);
        SelectableListAdapter adapter = (SelectableListAdapter) photos.getAdapter();
        assertEquals("[2, 4]", new java.util.TreeSet<>(adapter.getSelectedPositions()).toString());
    }

    @Test
    public void deletingAnAlbumDeletesAllItsMedia() throws Exception {
        DeviceMedia.seed();
        final GalleryActivity activity = open();
        final RecyclerView albums = activity.findViewById(R.id.recycler_view);
        settleUntil(() -> albums.getChildCount() == 2);
        albums.getChildAt(0).performLongClick();
        activity.findViewById(R.id.menu_item_delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        settleUntil(() -> albums.getAdapter().getItemCount() == 1);
        assertEquals("[Camera (3)]", captions(albums).toString());
        File snapbox = DeviceMedia.dcim("Snapbox");
        assertFalse(new File(snapbox, "SNAP_1.png").exists());
        assertFalse(new File(snapbox, "VID_1.mp4").exists());
    }

    @Test
    public void favoritesHaveOneGridSpacing() throws Exception {
        DeviceMedia.seed();
        final GalleryActivity activity = open();
        settleUntil(() -> activity.findViewById(R.id.photos_list) != null);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.photos_list)).getItemDecorationCount());
    }

    @Test
    public void aVideoLeftAfterADeleteInTheViewerShowsItsPlayButton() throws Exception {
        DeviceMedia.seed();
        GalleryActivity activity = open();
        final RecyclerView albums = activity.findViewById(R.id.recycler_view);
        settleUntil(() -> albums.getChildCount() == 2);
        albums.getChildAt(captions(albums).get(0).startsWith("Snapbox") ? 0 : 1).performClick();
        settleUntil(() -> activity.findViewById(R.id.photos_list) != null
                && ((RecyclerView) activity.findViewById(R.id.photos_list)).getChildCount() == 4);
        ((RecyclerView) activity.findViewById(R.id.photos_list)).getLayoutManager().findViewByPosition(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        PhotosWatcherActivity watcher = Robolectric.buildActivity(PhotosWatcherActivity.class, viewer).setup().get();
        shadowOf(watcher).clickMenuItem(R.id.menu_item_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        settleUntil(() -> watcher.findViewById(R.id.iv_play) != null);
        assertEquals(View.VISIBLE, watcher.findViewById(R.id.iv_play).getVisibility());
    }

    /** A local photo bound after the gallery is destroyed shows the placeholder, as a url does. */
    @Test
    public void aPhotoBoundAfterTheGalleryIsDestroyedShowsThePlaceholder() throws Exception {
        DeviceMedia.seed();
        GalleryActivity activity = open();
        controller.pause().stop().destroy();
        ImageView view = new ImageView(activity);
        ColorDrawable placeholder = new ColorDrawable(0xFF808080);
        ImageBinding.loadImage(view, new File(DeviceMedia.dcim("Snapbox"), "SNAP_1.png").getPath(),
                placeholder, null, null, null, null, null, null);
        assertSame(placeholder, view.getDrawable());
    }
}

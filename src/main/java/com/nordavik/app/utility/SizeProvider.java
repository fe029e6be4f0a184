package com.nordavik.app.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.nordavik.app.CameraApp;
import com.nordavik.app.R;

/**
 * Cell sizes of the gallery grids, from the screen width: two album columns and four photo
 * columns, each less its share of the grid spacing.
 */
public class SizeProvider {
    private static SizeProvider instance;

    private Drawable photoPlayLayer;

    public static synchronized SizeProvider getInstance() {
        if (instance == null) {
            instance = new SizeProvider();
        }
        return instance;
    }

    /**
     * The play mark drawn over video thumbnails, created once.
     */
    public Drawable getPhotoPlayLayer() {
        if (photoPlayLayer == null) {
            photoPlayLayer = AppCompatResources.getDrawable(CameraApp.getInstance(), R.drawable.ic_gallery_play);
        }
        return photoPlayLayer;
    }

    /**
     * The picture a music row shows until its album cover loads, or when it has none.
     */
    public static Drawable getMusicAlbumPlaceholder() {
        return AppCompatResources.getDrawable(CameraApp.getInstance(), R.drawable.ic_music);
    }

    public static int getGalleryPhotoSize() {
        return cellSize(4, R.dimen.photos_grid_item_space);
    }

    public static int getGalleryAlbumSize() {
        return cellSize(2, R.dimen.albums_grid_item_space);
    }

    // Filter store: cards fill the list less its 16dp margins; a card is its cover (half as high
    // as wide) over a 56dp bar with the name and the download button. The banner is half the
    // screen width high.
    public static int getStoreCardWidth() {
        Context context = CameraApp.getInstance();
        return context.getResources().getDisplayMetrics().widthPixels - 2 * dp(context, 16);
    }

    public static int getStoreCardHeight() {
        return getStoreCardWidth() / 2 + dp(CameraApp.getInstance(), 56);
    }

    public static Drawable getStoreFilterPlaceholder() {
        return AppCompatResources.getDrawable(CameraApp.getInstance(), R.drawable.store_filter_placeholder);
    }

    public static int getScreenHalfWidth() {
        return CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels / 2;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Example: 1080 px with 4 columns and 2 px spacing gives (1080 - 3 * 2) / 4 = 268.
     */
    private static int cellSize(int columns, int spaceRes) {
        Context context = CameraApp.getInstance();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int space = context.getResources().getDimensionPixelSize(spaceRes);
        return Math.max(1, (width - (columns - 1) * space) / columns);
    }

    /**
     * A share of the screen width in px: the VIP plan rows size their icons with it.
     */
    public static int getScreenWidth(float ratio) {
        return (int) (CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels * ratio);
    }
}

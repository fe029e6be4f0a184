// Stand-in for the code the data-binding compiler generates (not served): while the app's own
// mapper, com.nordavik.app.DataBinderMapperImpl, is not built yet (it names every binding class of
// every screen), this maps the same layouts to the same binding classes by name, so the screens
// already in the build get their bindings. The table is its create methods' cases, layout name to
// class; a class not built yet gives no binding, as the absent mapper would.
package androidx.databinding;

import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

class StagedDataBinderMapper extends DataBinderMapper {

    private static final String PACKAGE = "app.databinding.";

    /** Layout name to binding class, as in DataBinderMapperImpl's create methods. */
    private static final String[][] LAYOUTS = {
            {"activity_local_policy", "ContentBinding"},
            {"ad_photo_watcher", "NativeAdBinding"},
            {"album_item", "GalleryAlbumItemBindingImpl"},
            {"albums_container", "GalleryTabsBindingImpl"},
            {"albums_list", "AlbumsListBinding"},
            {"beauty_layout", "BeautyLayoutBinding"},
            {"billing_item_layout", "BillingItemBinding"},
            {"camera_beauty", "BeautyPanelBinding"},
            {"camera_layout", "CameraBinding"},
            {"camera_more_layout", "SwitchListBindingImpl"},
            {"camera_preview_layout", "CameraPreviewBinding3"},
            {"camera_save_layout", "ShareActivityBindingImpl"},
            {"dialog_billing_progress", "ProgressBindingImpl"},
            {"dialog_coin_store", "CoinUnlockBinding"},
            {"dialog_lock_beauty", "UnlockButtonsBinding"},
            {"dialog_lock_filter", "UnlockBinding"},
            {"dialog_unlock_filter", "CoinUnlockDialogBindingImpl"},
            {"favorite_photos_container", "FrameContainerBindingImpl"},
            {"filter_item", "FilterItemBinding2"},
            {"filter_layout", "FilterStrengthBinding"},
            {"filters_store", "MainBinding"},
            {"fix_image_item", "ImageButtonBinding"},
            {"fragment_container", "ToolbarLayoutBindingImpl"},
            {"gallery", "ViewPagerTabsBinding"},
            {"home_pages", "PhotoFrameBinding"},
            {"item_cancel_subscribe", "CancelSubBindingImpl"},
            {"item_coins", "PriceBinding"},
            {"local_music", "MusicBinding"},
            {"local_music_item", "MusicPlayerBinding"},
            {"main_page", "MainHomeFragmentBindingImpl"},
            {"more_item", "MoreItemBinding"},
            {"music_item_none", "MusicItemNoneBinding"},
            {"music_pick", "ContainerToolbarBinding"},
            {"online_ad_item", "AdListItemBinding"},
            {"online_music", "MusicListBinding"},
            {"online_music_item", "MusicMaterialItemBindingImpl"},
            {"photo_item", "GalleryItemBinding"},
            {"photo_section_item", "DateHeaderBinding"},
            {"photo_viewer", "MediaPreviewBindingImpl"},
            {"photos", "PhotosBinding"},
            {"photos_watcher", "GalleryBinding"},
            {"prewview_filter_layout", "FilterListBinding"},
            {"promotion_layout", "PromotionBannerBindingImpl"},
            {"reveal_layout", "RevealLayoutBinding"},
            {"settings", "ExpandableListBinding"},
            {"settings_about_item", "SettingsAboutItemBinding"},
            {"settings_aboutus", "AboutClaimBinding"},
            {"settings_feedback", "FeedbackBinding"},
            {"share_bottom_layout", "RecyclerListBindingImpl"},
            {"share_item", "ShareItemBinding"},
            {"share_item_more", "ShareTextItemBinding"},
            {"share_item_new", "ShareItemBindingImpl"},
            {"share_more_layout", "CancelBinding"},
            {"start_item", "EmptyBinding"},
            {"sticker_category_item", "CoverImageBinding"},
            {"sticker_detail_layout", "GridListBindingImpl"},
            {"sticker_item", "StickerItemBinding"},
            {"sticker_layout", "StickerLayoutBinding"},
            {"store_ad_item", "NativeAdBinding2"},
            {"store_banner", "FilterItemBinding3"},
            {"store_filter_item", "MaterialItemBinding2"},
            {"store_filters_list", "FilterListBindingImpl"},
            {"video_cut_layout", "VideoCutBinding2"},
            {"video_preview_layout", "CameraVideoPreviewBindingImpl"},
            {"video_start_layout", "RecyclerBindingImpl"},
            {"vip_banner_item_layout", "ItemBinding"},
            {"vip_exchange_expired_layout", "VipExpiredBinding"},
            {"vip_exchange_layout", "ExchangeCodeBinding"},
            {"vip_exchange_limited_layout", "VipSuccessDialogBindingImpl"},
            {"vip_exchange_status_layout", "VipExchangeStatusLayoutBinding"},
            {"vip_layout", "VipLayoutBinding"},
            {"webview_layout", "WebViewBinding"},
    };

    private final Map<String, String> classes = new HashMap<>();

    StagedDataBinderMapper() {
        for (String[] row : LAYOUTS) {
            classes.put(row[0], row[1]);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        Object tag = view.getTag();
        if (!(tag instanceof String)) {
            return null;
        }
        String name = layoutName(view, layoutId);
        if (name == null || !("layout/" + name + "_0").equals(tag)) {
            return null;
        }
        String className = classes.get(name);
        try {
            Constructor<?> constructor = Class.forName(PACKAGE + className)
                    .getConstructor(DataBindingComponent.class, View.class);
            return (ViewDataBinding) constructor.newInstance(bindingComponent, view);
        } catch (ClassNotFoundException | NoSuchMethodException | LinkageError e) {
            // Not built yet: no binding.
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // No layout of the table has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        String name = tag.substring("layout/".length(), tag.length() - 2);
        if (!classes.containsKey(name)) {
            return 0;
        }
        try {
            return Class.forName("com.nordavik.app.R$layout").getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private String layoutName(View view, int layoutId) {
        try {
            String name = view.getResources().getResourceEntryName(layoutId);
            return classes.containsKey(name) ? name : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

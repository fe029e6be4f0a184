/*
 * Maps Android layout resource ids to the data binding classes that wrap inflated views, for the
 * 72 layouts listed here. A static table first turns each R.layout id into a local number from 1
 * to 72. getDataBinder then uses that number to choose one of two switch methods, each covering a
 * block of up to 50 numbers. The chosen case builds the binding only if the root view's tag
 * matches the expected layout tag, and throws otherwise. getLayoutId works the other way, from a
 * tag string back to the R.layout id, through a second table that must stay in step with the first
 * one and with both switches.
 */
package com.nordavik.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.AboutClaimBinding;
import app.databinding.AdListItemBinding;
import app.databinding.AlbumsListBinding;
import app.databinding.BeautyLayoutBinding;
import app.databinding.BeautyPanelBinding;
import app.databinding.BillingItemBinding;
import app.databinding.CameraBinding;
import app.databinding.CameraPreviewBinding3;
import app.databinding.CameraVideoPreviewBindingImpl;
import app.databinding.CancelBinding;
import app.databinding.CancelSubBindingImpl;
import app.databinding.ContainerToolbarBinding;
import app.databinding.ContentBinding;
import app.databinding.CoinUnlockBinding;
import app.databinding.CoinUnlockDialogBindingImpl;
import app.databinding.CoverImageBinding;
import app.databinding.DateHeaderBinding;
import app.databinding.EmptyBinding;
import app.databinding.ExchangeCodeBinding;
import app.databinding.ExpandableListBinding;
import app.databinding.FeedbackBinding;
import app.databinding.FilterItemBinding2;
import app.databinding.FilterItemBinding3;
import app.databinding.FilterListBinding;
import app.databinding.FilterListBindingImpl;
import app.databinding.FilterStrengthBinding;
import app.databinding.FrameContainerBindingImpl;
import app.databinding.GalleryAlbumItemBindingImpl;
import app.databinding.GalleryBinding;
import app.databinding.GalleryItemBinding;
import app.databinding.GalleryTabsBindingImpl;
import app.databinding.GridListBindingImpl;
import app.databinding.ImageButtonBinding;
import app.databinding.ItemBinding;
import app.databinding.MainBinding;
import app.databinding.MainHomeFragmentBindingImpl;
import app.databinding.MaterialItemBinding2;
import app.databinding.MediaPreviewBindingImpl;
import app.databinding.MoreItemBinding;
import app.databinding.MusicBinding;
import app.databinding.MusicItemNoneBinding;
import app.databinding.MusicListBinding;
import app.databinding.MusicMaterialItemBindingImpl;
import app.databinding.MusicPlayerBinding;
import app.databinding.NativeAdBinding;
import app.databinding.NativeAdBinding2;
import app.databinding.PhotoFrameBinding;
import app.databinding.PhotosBinding;
import app.databinding.PriceBinding;
import app.databinding.ProgressBindingImpl;
import app.databinding.PromotionBannerBindingImpl;
import app.databinding.RecyclerBindingImpl;
import app.databinding.RecyclerListBindingImpl;
import app.databinding.RevealLayoutBinding;
import app.databinding.SettingsAboutItemBinding;
import app.databinding.ShareActivityBindingImpl;
import app.databinding.ShareItemBinding;
import app.databinding.ShareItemBindingImpl;
import app.databinding.ShareTextItemBinding;
import app.databinding.StickerItemBinding;
import app.databinding.StickerLayoutBinding;
import app.databinding.SwitchListBindingImpl;
import app.databinding.ToolbarLayoutBindingImpl;
import app.databinding.UnlockBinding;
import app.databinding.UnlockButtonsBinding;
import app.databinding.VideoCutBinding2;
import app.databinding.ViewPagerTabsBinding;
import app.databinding.VipExchangeStatusLayoutBinding;
import app.databinding.VipExpiredBinding;
import app.databinding.VipLayoutBinding;
import app.databinding.VipSuccessDialogBindingImpl;
import app.databinding.WebViewBinding;

/**
 * Lookup is two-step: R.layout id to local number here, then local number to binding class in the
 * switches. The local numbers are contiguous from 1, which lets getDataBinder pick a switch by
 * plain integer division.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Holds R.layout id to local number, with values 1 through 72 and no duplicates. A missing key
     * reads back as 0, and 0 is reserved to mean "not handled by this mapper". The capacity of 72
     * matches the entry count, so filling the table in the static block never grows the backing
     * arrays.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(72);

    static {
        // Each local number set here must match a case label in createBindingsPartOne or
        // createBindingsPartTwo. Those cases expect the tag "layout/<name>_0", where the name is
        // the same one used in R.layout. A new layout would take 73, which still goes to the
        // second switch because (73 - 1) / 50 = 1.
        layoutIds.put(R.layout.activity_local_policy, 1);
        layoutIds.put(R.layout.ad_photo_watcher, 2);
        layoutIds.put(R.layout.album_item, 3);
        layoutIds.put(R.layout.albums_container, 4);
        layoutIds.put(R.layout.albums_list, 5);
        layoutIds.put(R.layout.beauty_layout, 6);
        layoutIds.put(R.layout.billing_item_layout, 7);
        layoutIds.put(R.layout.camera_beauty, 8);
        layoutIds.put(R.layout.camera_layout, 9);
        layoutIds.put(R.layout.camera_more_layout, 10);
        layoutIds.put(R.layout.camera_preview_layout, 11);
        layoutIds.put(R.layout.camera_save_layout, 12);
        layoutIds.put(R.layout.dialog_billing_progress, 13);
        layoutIds.put(R.layout.dialog_coin_store, 14);
        layoutIds.put(R.layout.dialog_lock_beauty, 15);
        layoutIds.put(R.layout.dialog_lock_filter, 16);
        layoutIds.put(R.layout.dialog_unlock_filter, 17);
        layoutIds.put(R.layout.favorite_photos_container, 18);
        layoutIds.put(R.layout.filter_item, 19);
        layoutIds.put(R.layout.filter_layout, 20);
        layoutIds.put(R.layout.filters_store, 21);
        layoutIds.put(R.layout.fix_image_item, 22);
        layoutIds.put(R.layout.fragment_container, 23);
        layoutIds.put(R.layout.gallery, 24);
        layoutIds.put(R.layout.home_pages, 25);
        layoutIds.put(R.layout.item_cancel_subscribe, 26);
        layoutIds.put(R.layout.item_coins, 27);
        layoutIds.put(R.layout.local_music, 28);
        layoutIds.put(R.layout.local_music_item, 29);
        layoutIds.put(R.layout.main_page, 30);
        layoutIds.put(R.layout.more_item, 31);
        layoutIds.put(R.layout.music_item_none, 32);
        layoutIds.put(R.layout.music_pick, 33);
        layoutIds.put(R.layout.online_ad_item, 34);
        layoutIds.put(R.layout.online_music, 35);
        layoutIds.put(R.layout.online_music_item, 36);
        layoutIds.put(R.layout.photo_item, 37);
        layoutIds.put(R.layout.photo_section_item, 38);
        layoutIds.put(R.layout.photo_viewer, 39);
        layoutIds.put(R.layout.photos, 40);
        layoutIds.put(R.layout.photos_watcher, 41);
        layoutIds.put(R.layout.prewview_filter_layout, 42);
        layoutIds.put(R.layout.promotion_layout, 43);
        layoutIds.put(R.layout.reveal_layout, 44);
        layoutIds.put(R.layout.settings, 45);
        layoutIds.put(R.layout.settings_about_item, 46);
        layoutIds.put(R.layout.settings_aboutus, 47);
        layoutIds.put(R.layout.settings_feedback, 48);
        // Numbers 49 and 50 are the last ones in the first block. 51 and up go to
        // createBindingsPartTwo.
        layoutIds.put(R.layout.share_bottom_layout, 49);
        layoutIds.put(R.layout.share_item, 50);
        layoutIds.put(R.layout.share_item_more, 51);
        layoutIds.put(R.layout.share_item_new, 52);
        layoutIds.put(R.layout.share_more_layout, 53);
        layoutIds.put(R.layout.start_item, 54);
        layoutIds.put(R.layout.sticker_category_item, 55);
        layoutIds.put(R.layout.sticker_detail_layout, 56);
        layoutIds.put(R.layout.sticker_item, 57);
        layoutIds.put(R.layout.sticker_layout, 58);
        layoutIds.put(R.layout.store_ad_item, 59);
        layoutIds.put(R.layout.store_banner, 60);
        layoutIds.put(R.layout.store_filter_item, 61);
        layoutIds.put(R.layout.store_filters_list, 62);
        layoutIds.put(R.layout.video_cut_layout, 63);
        layoutIds.put(R.layout.video_preview_layout, 64);
        layoutIds.put(R.layout.video_start_layout, 65);
        layoutIds.put(R.layout.vip_banner_item_layout, 66);
        layoutIds.put(R.layout.vip_exchange_expired_layout, 67);
        layoutIds.put(R.layout.vip_exchange_layout, 68);
        layoutIds.put(R.layout.vip_exchange_limited_layout, 69);
        layoutIds.put(R.layout.vip_exchange_status_layout, 70);
        layoutIds.put(R.layout.vip_layout, 71);
        // 72 is the largest local number, so every value in the table falls in chunk 0 or chunk 1
        // of the switch in getDataBinder.
        layoutIds.put(R.layout.webview_layout, 72);
    }

    /**
     * Returns the other mappers this one sits beside: the base adapters mapper from the data
     * binding library and the mapper from the pay module's package. The data binding runtime asks
     * those mappers about layouts that this class does not know and for which it returns null or
     * 0. Each call builds new instances.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 2 is the number of dependencies added below, so the list never
        // resizes.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.nordavik.app.pay.pay.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds a binding for a single root view. It returns null when layoutId is not in layoutIds.
     * It throws RuntimeException when the view has no tag, and IllegalArgumentException from the
     * chosen case when the tag does not match. The tag check is done before the switch is chosen,
     * so a null tag fails the same way in either block.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown key. Because every stored value is at least
        // 1, the check below cleanly separates foreign layouts from local ones.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag on the root view is the string the layout was marked with when inflated. It
            // is passed down as an Object and compared with String.equals, so a non-String tag
            // never matches and leads to the invalid-tag exception.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // internal ids are handled in chunks of 50
            switch ((localizedLayoutId - 1) / 50) {
                // Chunk 0 covers numbers 1 to 50: for example, 50 gives (50 - 1) / 50 = 0, and 1
                // gives 0 / 50 = 0. Subtracting 1 first keeps 50 in this chunk instead of pushing
                // it to chunk 1.
                case 0: {
                    return createBindingsPartOne(component, view, localizedLayoutId, tag);
                }
                // Chunk 1 covers 51 to 100: 51 gives 50 / 50 = 1, and 72 gives 71 / 50 = 1. Only
                // 51 to 72 have cases, so any other number in this range would fall through that
                // switch and return null.
                case 1: {
                    return createBindingsPartTwo(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for layouts not in layoutIds, and for any chunk index other than 0 or 1. No such
        // index can occur with values 1 to 72.
        return null;
    }

    /**
     * Overload for a layout whose root is several views. A null or empty array returns null at
     * once. A known layout whose first view has no tag throws RuntimeException. Every other path,
     * including a known layout with a tagged first view, returns null, so callers get no binding
     * from this method.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checked before indexing views[0], so an empty array cannot cause an
        // ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same lookup as the single-view overload. An unknown id gives 0 and skips the tag check.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is inspected. The other views in the array are not read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned both for unknown layouts and for known layouts that passed the tag check.
        return null;
    }

    /**
     * Turns a layout tag string such as "layout/photos_0" back into its R.layout id, using
     * LayoutTagLookup. It returns 0 for a null tag or a tag not in the map, and the runtime treats
     * 0 as "not found here".
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag is answered before the map is touched, so HashMap.get never sees a null key.
        // It also means LayoutTagLookup is not loaded by this call.
        if (tag == null) {
            return 0;
        }
        // The first access to LayoutTagLookup here runs its static block once, under the JVM's
        // class initialization lock, so the map is built lazily on the first non-null lookup.
        Integer tmpVal = LayoutTagLookup.tagToLayoutId.get(tag);
        // A null result is mapped to 0 explicitly, because unboxing a null Integer would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Handles local numbers 1 to 50. Every case returns a new binding when the tag is exactly
     * "layout/<name>_0" and throws IllegalArgumentException naming the layout and the received tag
     * otherwise. A matching case never returns null.
     */
    private ViewDataBinding createBindingsPartOne(DataBindingComponent component, View view,int localizedLayoutId, Object tag) {
        // The switch is on the local number, not the R.layout id, so the labels stay small and
        // contiguous whatever the resource ids are.
        switch(localizedLayoutId) {
            case  1 :{
                // The constant is the receiver of equals, so a tag of any type, even one that is
                // not a String, gives false rather than an exception.
                if("layout/activity_local_policy_0".equals(tag)) {
                    return new ContentBinding(component, view);
                }
                // Thrown instead of returning null, so a layout whose tag does not match fails
                // loudly here and is not passed on to the dependency mappers.
                throw new IllegalArgumentException("The tag for activity_local_policy is invalid. Received: " + tag);
            }
            case  2 :{
                if("layout/ad_photo_watcher_0".equals(tag)) {
                    return new NativeAdBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for ad_photo_watcher is invalid. Received: " + tag);
            }
            case  3 :{
                if("layout/album_item_0".equals(tag)) {
                    return new GalleryAlbumItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for album_item is invalid. Received: " + tag);
            }
            case  4 :{
                if("layout/albums_container_0".equals(tag)) {
                    return new GalleryTabsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for albums_container is invalid. Received: " + tag);
            }
            case  5 :{
                if("layout/albums_list_0".equals(tag)) {
                    return new AlbumsListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for albums_list is invalid. Received: " + tag);
            }
            case  6 :{
                if("layout/beauty_layout_0".equals(tag)) {
                    return new BeautyLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for beauty_layout is invalid. Received: " + tag);
            }
            case  7 :{
                if("layout/billing_item_layout_0".equals(tag)) {
                    return new BillingItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for billing_item_layout is invalid. Received: " + tag);
            }
            case  8 :{
                if("layout/camera_beauty_0".equals(tag)) {
                    return new BeautyPanelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for camera_beauty is invalid. Received: " + tag);
            }
            case  9 :{
                if("layout/camera_layout_0".equals(tag)) {
                    return new CameraBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for camera_layout is invalid. Received: " + tag);
            }
            case  10 :{
                if("layout/camera_more_layout_0".equals(tag)) {
                    return new SwitchListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for camera_more_layout is invalid. Received: " + tag);
            }
            case  11 :{
                if("layout/camera_preview_layout_0".equals(tag)) {
                    return new CameraPreviewBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for camera_preview_layout is invalid. Received: " + tag);
            }
            // The binding class chosen for a case is fixed by this switch, not by the layout name.
            // Changing the class for a layout means editing only this case.
            case  12 :{
                if("layout/camera_save_layout_0".equals(tag)) {
                    return new ShareActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for camera_save_layout is invalid. Received: " + tag);
            }
            case  13 :{
                if("layout/dialog_billing_progress_0".equals(tag)) {
                    return new ProgressBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_billing_progress is invalid. Received: " + tag);
            }
            case  14 :{
                if("layout/dialog_coin_store_0".equals(tag)) {
                    return new CoinUnlockBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_coin_store is invalid. Received: " + tag);
            }
            case  15 :{
                if("layout/dialog_lock_beauty_0".equals(tag)) {
                    return new UnlockButtonsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_lock_beauty is invalid. Received: " + tag);
            }
            case  16 :{
                if("layout/dialog_lock_filter_0".equals(tag)) {
                    return new UnlockBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_lock_filter is invalid. Received: " + tag);
            }
            case  17 :{
                if("layout/dialog_unlock_filter_0".equals(tag)) {
                    return new CoinUnlockDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_unlock_filter is invalid. Received: " + tag);
            }
            case  18 :{
                if("layout/favorite_photos_container_0".equals(tag)) {
                    return new FrameContainerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for favorite_photos_container is invalid. Received: " + tag);
            }
            case  19 :{
                if("layout/filter_item_0".equals(tag)) {
                    return new FilterItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for filter_item is invalid. Received: " + tag);
            }
            case  20 :{
                if("layout/filter_layout_0".equals(tag)) {
                    return new FilterStrengthBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for filter_layout is invalid. Received: " + tag);
            }
            case  21 :{
                if("layout/filters_store_0".equals(tag)) {
                    return new MainBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for filters_store is invalid. Received: " + tag);
            }
            case  22 :{
                if("layout/fix_image_item_0".equals(tag)) {
                    return new ImageButtonBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fix_image_item is invalid. Received: " + tag);
            }
            // Renaming a layout file requires changing the tag string here, the R.layout reference
            // in layoutIds, and the key in LayoutTagLookup together.
            case  23 :{
                if("layout/fragment_container_0".equals(tag)) {
                    return new ToolbarLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_container is invalid. Received: " + tag);
            }
            case  24 :{
                if("layout/gallery_0".equals(tag)) {
                    return new ViewPagerTabsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for gallery is invalid. Received: " + tag);
            }
            case  25 :{
                if("layout/home_pages_0".equals(tag)) {
                    return new PhotoFrameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for home_pages is invalid. Received: " + tag);
            }
            case  26 :{
                if("layout/item_cancel_subscribe_0".equals(tag)) {
                    return new CancelSubBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_cancel_subscribe is invalid. Received: " + tag);
            }
            case  27 :{
                if("layout/item_coins_0".equals(tag)) {
                    return new PriceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_coins is invalid. Received: " + tag);
            }
            case  28 :{
                if("layout/local_music_0".equals(tag)) {
                    return new MusicBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for local_music is invalid. Received: " + tag);
            }
            case  29 :{
                if("layout/local_music_item_0".equals(tag)) {
                    return new MusicPlayerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for local_music_item is invalid. Received: " + tag);
            }
            case  30 :{
                if("layout/main_page_0".equals(tag)) {
                    return new MainHomeFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for main_page is invalid. Received: " + tag);
            }
            case  31 :{
                if("layout/more_item_0".equals(tag)) {
                    return new MoreItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for more_item is invalid. Received: " + tag);
            }
            case  32 :{
                if("layout/music_item_none_0".equals(tag)) {
                    return new MusicItemNoneBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for music_item_none is invalid. Received: " + tag);
            }
            case  33 :{
                if("layout/music_pick_0".equals(tag)) {
                    return new ContainerToolbarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for music_pick is invalid. Received: " + tag);
            }
            case  34 :{
                if("layout/online_ad_item_0".equals(tag)) {
                    return new AdListItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for online_ad_item is invalid. Received: " + tag);
            }
            case  35 :{
                if("layout/online_music_0".equals(tag)) {
                    return new MusicListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for online_music is invalid. Received: " + tag);
            }
            case  36 :{
                if("layout/online_music_item_0".equals(tag)) {
                    return new MusicMaterialItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for online_music_item is invalid. Received: " + tag);
            }
            case  37 :{
                if("layout/photo_item_0".equals(tag)) {
                    return new GalleryItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for photo_item is invalid. Received: " + tag);
            }
            case  38 :{
                if("layout/photo_section_item_0".equals(tag)) {
                    return new DateHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for photo_section_item is invalid. Received: " + tag);
            }
            case  39 :{
                if("layout/photo_viewer_0".equals(tag)) {
                    return new MediaPreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for photo_viewer is invalid. Received: " + tag);
            }
            case  40 :{
                if("layout/photos_0".equals(tag)) {
                    return new PhotosBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for photos is invalid. Received: " + tag);
            }
            case  41 :{
                if("layout/photos_watcher_0".equals(tag)) {
                    return new GalleryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for photos_watcher is invalid. Received: " + tag);
            }
            case  42 :{
                if("layout/prewview_filter_layout_0".equals(tag)) {
                    return new FilterListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for prewview_filter_layout is invalid. Received: " + tag);
            }
            case  43 :{
                if("layout/promotion_layout_0".equals(tag)) {
                    return new PromotionBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for promotion_layout is invalid. Received: " + tag);
            }
            case  44 :{
                if("layout/reveal_layout_0".equals(tag)) {
                    return new RevealLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for reveal_layout is invalid. Received: " + tag);
            }
            case  45 :{
                if("layout/settings_0".equals(tag)) {
                    return new ExpandableListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings is invalid. Received: " + tag);
            }
            case  46 :{
                if("layout/settings_about_item_0".equals(tag)) {
                    return new SettingsAboutItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_about_item is invalid. Received: " + tag);
            }
            case  47 :{
                if("layout/settings_aboutus_0".equals(tag)) {
                    return new AboutClaimBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_aboutus is invalid. Received: " + tag);
            }
            case  48 :{
                if("layout/settings_feedback_0".equals(tag)) {
                    return new FeedbackBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_feedback is invalid. Received: " + tag);
            }
            case  49 :{
                if("layout/share_bottom_layout_0".equals(tag)) {
                    return new RecyclerListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for share_bottom_layout is invalid. Received: " + tag);
            }
            // Case 50 is the upper edge of this method. A number above 50 sent here would match no
            // case and return null.
            case  50 :{
                if("layout/share_item_0".equals(tag)) {
                    return new ShareItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for share_item is invalid. Received: " + tag);
            }
        }
        // Reached only for a local number with no case here. getDataBinder never sends such a
        // number, because it splits the range before calling.
        return null;
    }

    /**
     * Handles local numbers 51 to 72 with the same match-or-throw rule as createBindingsPartOne.
     * Numbers 73 to 100 would also be sent here by getDataBinder, so a new layout needs a case in
     * this switch.
     */
    private ViewDataBinding createBindingsPartTwo(DataBindingComponent component, View view,int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            // The first case of chunk 1: 51 gives (51 - 1) / 50 = 1 in getDataBinder.
            case  51 :{
                if("layout/share_item_more_0".equals(tag)) {
                    return new ShareTextItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for share_item_more is invalid. Received: " + tag);
            }
            case  52 :{
                if("layout/share_item_new_0".equals(tag)) {
                    return new ShareItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for share_item_new is invalid. Received: " + tag);
            }
            case  53 :{
                if("layout/share_more_layout_0".equals(tag)) {
                    return new CancelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for share_more_layout is invalid. Received: " + tag);
            }
            case  54 :{
                if("layout/start_item_0".equals(tag)) {
                    return new EmptyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for start_item is invalid. Received: " + tag);
            }
            case  55 :{
                if("layout/sticker_category_item_0".equals(tag)) {
                    return new CoverImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sticker_category_item is invalid. Received: " + tag);
            }
            case  56 :{
                if("layout/sticker_detail_layout_0".equals(tag)) {
                    return new GridListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sticker_detail_layout is invalid. Received: " + tag);
            }
            case  57 :{
                if("layout/sticker_item_0".equals(tag)) {
                    return new StickerItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sticker_item is invalid. Received: " + tag);
            }
            case  58 :{
                if("layout/sticker_layout_0".equals(tag)) {
                    return new StickerLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sticker_layout is invalid. Received: " + tag);
            }
            case  59 :{
                if("layout/store_ad_item_0".equals(tag)) {
                    return new NativeAdBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for store_ad_item is invalid. Received: " + tag);
            }
            // Each tag string must equal the key for the same layout in LayoutTagLookup. Otherwise
            // getLayoutId and getDataBinder would disagree on which tag a layout carries.
            case  60 :{
                if("layout/store_banner_0".equals(tag)) {
                    return new FilterItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for store_banner is invalid. Received: " + tag);
            }
            case  61 :{
                if("layout/store_filter_item_0".equals(tag)) {
                    return new MaterialItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for store_filter_item is invalid. Received: " + tag);
            }
            case  62 :{
                if("layout/store_filters_list_0".equals(tag)) {
                    return new FilterListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for store_filters_list is invalid. Received: " + tag);
            }
            case  63 :{
                if("layout/video_cut_layout_0".equals(tag)) {
                    return new VideoCutBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for video_cut_layout is invalid. Received: " + tag);
            }
            case  64 :{
                if("layout/video_preview_layout_0".equals(tag)) {
                    return new CameraVideoPreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for video_preview_layout is invalid. Received: " + tag);
            }
            case  65 :{
                if("layout/video_start_layout_0".equals(tag)) {
                    return new RecyclerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for video_start_layout is invalid. Received: " + tag);
            }
            case  66 :{
                if("layout/vip_banner_item_layout_0".equals(tag)) {
                    return new ItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vip_banner_item_layout is invalid. Received: " + tag);
            }
            case  67 :{
                if("layout/vip_exchange_expired_layout_0".equals(tag)) {
                    return new VipExpiredBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vip_exchange_expired_layout is invalid. Received: " + tag);
            }
            case  68 :{
                if("layout/vip_exchange_layout_0".equals(tag)) {
                    return new ExchangeCodeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vip_exchange_layout is invalid. Received: " + tag);
            }
            case  69 :{
                if("layout/vip_exchange_limited_layout_0".equals(tag)) {
                    return new VipSuccessDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for vip_exchange_limited_layout is invalid. Received: " + tag);
            }
            case  70 :{
                if("layout/vip_exchange_status_layout_0".equals(tag)) {
                    return new VipExchangeStatusLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vip_exchange_status_layout is invalid. Received: " + tag);
            }
            case  71 :{
                if("layout/vip_layout_0".equals(tag)) {
                    return new VipLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vip_layout is invalid. Received: " + tag);
            }
            // The last number in use. A layout numbered 73 would need its own case after this one.
            case  72 :{
                if("layout/webview_layout_0".equals(tag)) {
                    return new WebViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for webview_layout is invalid. Received: " + tag);
            }
        }
        // Reached only when the local number matches none of 51 to 72.
        return null;
    }

    /**
     * A separate nested class keeps the tag map from being built until getLayoutId first needs it.
     * Loading the outer class for getDataBinder does not populate it.
     */
    private static class LayoutTagLookup {
        /**
         * Maps each "layout/<name>_0" tag to its R.layout id, the reverse of the tag checks in the
         * switches. With a capacity request of 72, HashMap rounds up to 128 buckets with a resize
         * threshold of 96 at the default 0.75 load factor, so the 72 puts below never trigger a
         * resize.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(72);

        static {
            // Keys must match the switch tag strings character for character, including the "_0"
            // suffix. A tag missing here makes getLayoutId return 0 even though getDataBinder can
            // bind that layout.
            tagToLayoutId.put("layout/activity_local_policy_0", R.layout.activity_local_policy);
            tagToLayoutId.put("layout/ad_photo_watcher_0", R.layout.ad_photo_watcher);
            tagToLayoutId.put("layout/album_item_0", R.layout.album_item);
            tagToLayoutId.put("layout/albums_container_0", R.layout.albums_container);
            tagToLayoutId.put("layout/albums_list_0", R.layout.albums_list);
            tagToLayoutId.put("layout/beauty_layout_0", R.layout.beauty_layout);
            tagToLayoutId.put("layout/billing_item_layout_0", R.layout.billing_item_layout);
            tagToLayoutId.put("layout/camera_beauty_0", R.layout.camera_beauty);
            tagToLayoutId.put("layout/camera_layout_0", R.layout.camera_layout);
            tagToLayoutId.put("layout/camera_more_layout_0", R.layout.camera_more_layout);
            tagToLayoutId.put("layout/camera_preview_layout_0", R.layout.camera_preview_layout);
            tagToLayoutId.put("layout/camera_save_layout_0", R.layout.camera_save_layout);
            tagToLayoutId.put("layout/dialog_billing_progress_0", R.layout.dialog_billing_progress);
            tagToLayoutId.put("layout/dialog_coin_store_0", R.layout.dialog_coin_store);
            tagToLayoutId.put("layout/dialog_lock_beauty_0", R.layout.dialog_lock_beauty);
            tagToLayoutId.put("layout/dialog_lock_filter_0", R.layout.dialog_lock_filter);
            tagToLayoutId.put("layout/dialog_unlock_filter_0", R.layout.dialog_unlock_filter);
            tagToLayoutId.put("layout/favorite_photos_container_0", R.layout.favorite_photos_container);
            tagToLayoutId.put("layout/filter_item_0", R.layout.filter_item);
            tagToLayoutId.put("layout/filter_layout_0", R.layout.filter_layout);
            tagToLayoutId.put("layout/filters_store_0", R.layout.filters_store);
            tagToLayoutId.put("layout/fix_image_item_0", R.layout.fix_image_item);
            tagToLayoutId.put("layout/fragment_container_0", R.layout.fragment_container);
            // Keys are compared with String.equals, so similar names such as "layout/photos_0" and
            // "layout/photos_watcher_0" are separate entries and do not clash.
            tagToLayoutId.put("layout/gallery_0", R.layout.gallery);
            tagToLayoutId.put("layout/home_pages_0", R.layout.home_pages);
            tagToLayoutId.put("layout/item_cancel_subscribe_0", R.layout.item_cancel_subscribe);
            tagToLayoutId.put("layout/item_coins_0", R.layout.item_coins);
            tagToLayoutId.put("layout/local_music_0", R.layout.local_music);
            tagToLayoutId.put("layout/local_music_item_0", R.layout.local_music_item);
            tagToLayoutId.put("layout/main_page_0", R.layout.main_page);
            tagToLayoutId.put("layout/more_item_0", R.layout.more_item);
            tagToLayoutId.put("layout/music_item_none_0", R.layout.music_item_none);
            tagToLayoutId.put("layout/music_pick_0", R.layout.music_pick);
            tagToLayoutId.put("layout/online_ad_item_0", R.layout.online_ad_item);
            tagToLayoutId.put("layout/online_music_0", R.layout.online_music);
            tagToLayoutId.put("layout/online_music_item_0", R.layout.online_music_item);
            tagToLayoutId.put("layout/photo_item_0", R.layout.photo_item);
            tagToLayoutId.put("layout/photo_section_item_0", R.layout.photo_section_item);
            tagToLayoutId.put("layout/photo_viewer_0", R.layout.photo_viewer);
            tagToLayoutId.put("layout/photos_0", R.layout.photos);
            tagToLayoutId.put("layout/photos_watcher_0", R.layout.photos_watcher);
            tagToLayoutId.put("layout/prewview_filter_layout_0", R.layout.prewview_filter_layout);
            tagToLayoutId.put("layout/promotion_layout_0", R.layout.promotion_layout);
            tagToLayoutId.put("layout/reveal_layout_0", R.layout.reveal_layout);
            tagToLayoutId.put("layout/settings_0", R.layout.settings);
            tagToLayoutId.put("layout/settings_about_item_0", R.layout.settings_about_item);
            tagToLayoutId.put("layout/settings_aboutus_0", R.layout.settings_aboutus);
            tagToLayoutId.put("layout/settings_feedback_0", R.layout.settings_feedback);
            tagToLayoutId.put("layout/share_bottom_layout_0", R.layout.share_bottom_layout);
            tagToLayoutId.put("layout/share_item_0", R.layout.share_item);
            tagToLayoutId.put("layout/share_item_more_0", R.layout.share_item_more);
            tagToLayoutId.put("layout/share_item_new_0", R.layout.share_item_new);
            tagToLayoutId.put("layout/share_more_layout_0", R.layout.share_more_layout);
            tagToLayoutId.put("layout/start_item_0", R.layout.start_item);
            tagToLayoutId.put("layout/sticker_category_item_0", R.layout.sticker_category_item);
            tagToLayoutId.put("layout/sticker_detail_layout_0", R.layout.sticker_detail_layout);
            tagToLayoutId.put("layout/sticker_item_0", R.layout.sticker_item);
            tagToLayoutId.put("layout/sticker_layout_0", R.layout.sticker_layout);
            tagToLayoutId.put("layout/store_ad_item_0", R.layout.store_ad_item);
            tagToLayoutId.put("layout/store_banner_0", R.layout.store_banner);
            tagToLayoutId.put("layout/store_filter_item_0", R.layout.store_filter_item);
            tagToLayoutId.put("layout/store_filters_list_0", R.layout.store_filters_list);
            tagToLayoutId.put("layout/video_cut_layout_0", R.layout.video_cut_layout);
            tagToLayoutId.put("layout/video_preview_layout_0", R.layout.video_preview_layout);
            tagToLayoutId.put("layout/video_start_layout_0", R.layout.video_start_layout);
            tagToLayoutId.put("layout/vip_banner_item_layout_0", R.layout.vip_banner_item_layout);
            tagToLayoutId.put("layout/vip_exchange_expired_layout_0", R.layout.vip_exchange_expired_layout);
            tagToLayoutId.put("layout/vip_exchange_layout_0", R.layout.vip_exchange_layout);
            tagToLayoutId.put("layout/vip_exchange_limited_layout_0", R.layout.vip_exchange_limited_layout);
            tagToLayoutId.put("layout/vip_exchange_status_layout_0", R.layout.vip_exchange_status_layout);
            tagToLayoutId.put("layout/vip_layout_0", R.layout.vip_layout);
            // Holds the 72nd entry, matching the count in layoutIds. Both tables must keep the
            // same set of layouts when one is added or removed.
            tagToLayoutId.put("layout/webview_layout_0", R.layout.webview_layout);
        }
    }
}

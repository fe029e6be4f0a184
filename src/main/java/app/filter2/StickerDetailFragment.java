/*
 * Shows one sticker category as a grid whose first cell clears the current sticker and whose other
 * cells are the category's stickers, and moves each sticker through download and selection. The
 * list comes from StickerManager, mapped to the category at categoryIndex. Each successful load
 * rebuilds items and feeds the MultiTypeAdapter, which routes Integer cells to FixedImageAdapter
 * and FilterItem cells to StickerItemAdapter. A click applies a downloaded sticker through
 * HomeActivity, or starts a download that may first require an ad or a VIP prompt. Download
 * results reach downloadListener, are posted to handler, and refresh the row found through
 * adapterPositions; onDestroy releases what onCreateView and onActivityCreated registered.
 */
package app.filter2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.modules.home.HomeActivity;
import com.nordavik.app.utility.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.resource.Resource;
import app.ads.FullScreenAdListener;
import app.ads2.AdDisplayHelper;
import app.adapter.BindingViewHolder;
import app.adapter.SimpleBindingAdapter;
import app.analytics.EventTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.databinding.FrameLayoutBinding;
import app.databinding.GridListBinding;
import app.databinding.ToggleOptionsBinding;
import app.display.CameraDisplay;
import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.gesture.BaseFragment;
import app.gesture.ResourceMapper;
import app.io.FileHelper;
import app.material.MaterialItem;
import app.material.StickerManager;
import multitype.MultiTypeAdapter;
import app.recycler.GridSpacingDecoration;
import app.ui.capture.SelectionState;
import app.wire.FilterItem;
import app.wire.StickerCategory;

public class StickerDetailFragment extends BaseFragment implements Handler.Callback {

    /**
     * Created on the first successful load in onStickersLoaded and null until then, so every
     * refresh path checks it before use.
     */
    MultiTypeAdapter adapter;

    private Handler handler;
    /**
     * Shared backing list for the adapter: index 0 always holds R.drawable.ic_none, followed by
     * the category's FilterItems.
     */
    private List<Object> items = new ArrayList<>();
    private int categoryIndex;
    private GridListBinding binding;
    /**
     * Maps a sticker url to the adapter position it was last bound at. Filled in bindItem and read
     * by downloadListener and handleMessage, so only stickers that have been bound at least once
     * get row refreshes.
     */
    private Map<String, Integer> adapterPositions;
    String categoryId;
    /**
     * Set only when the user picks the VIP route for an undownloaded sticker, so
     * cancelPendingDownload can download it later; any new download attempt clears it.
     */
    public FilterItem pendingSticker = null;


    /**
     * Any "action_selected_sticker_changed" broadcast redraws the whole grid, because the selected
     * flag of each cell is recomputed from HomeActivity in bindItem.
     */
    private BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no adapter is attached yet, this attaches the current field, which is still null
        // until the first successful load.
        bindAdapter();
        DownloadManager.getInstance().addListener(downloadListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.sticker_detail_layout, null, false);
        // Keys must match those written by newInstance.
        categoryIndex = getArguments().getInt("EXTRA_POSITION");
        categoryId = getArguments().getString("extra_category_id");
        adapterPositions = new HashMap<>();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int itemViewWidth = getResources().getDimensionPixelOffset(R.dimen.sticker_item_size);
        // Splits the width left over after five item cells into five gaps, e.g. a width of 1080
        // and an item size of 180 give (1080 - 900) / 5 = 36 pixels.
        int horizontalSpace = (screenWidth - itemViewWidth * 5) / 5;
        int verticalSpace = CameraDisplay.dpToPx(getActivity(), 16);
        float height = CameraDisplay.dpToPxFloat(getActivity(), 96.0f);
        // If the 96 value converts to 288 and the 12 value to 36, this gives (int)(288 * 0.55 +
        // 36) = (int)194.4 = 194.
        int bottomSpace = (int) (height * 0.55f + CameraDisplay.dpToPx(CameraApp.getInstance(), 12));
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(horizontalSpace, verticalSpace, bottomSpace));
        // Messages run on the main looper, so adapter updates happen there whichever thread
        // reports a download.
        handler = new Handler(getActivity().getMainLooper(), this);
        loadStickers();
        LocalBroadcastManager.getInstance(CameraApp.getInstance()).registerReceiver(selectionReceiver, new IntentFilter("action_selected_sticker_changed"));
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeListener(downloadListener);
        downloadListener = null;
        if (handler != null) {
            // Drops queued download messages so none is handled after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(CameraApp.getInstance()).unregisterReceiver(selectionReceiver);
    }

    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        protected void onCompleted(DownloadTask task) {
            super.onCompleted(task);
            // Only urls bound in this grid are forwarded; what 0 marks completion and what 1 marks
            // failure, matching handleMessage.
            if (adapterPositions.containsKey(task.getUrl())) {
                handler.sendMessage(handler.obtainMessage(0, task.getUrl()));
            }
        }

        @Override
        protected void onFailed(DownloadTask task, Throwable e) {
            super.onFailed(task, e);
            if (adapterPositions.containsKey(task.getUrl())) {
                handler.sendMessage(handler.obtainMessage(1, task.getUrl()));
            }
        }
    };

    class StickerItemAdapter extends SimpleBindingAdapter<FilterItem, ToggleOptionsBinding> {

        private StickerItemAdapter() {}

        @Override
        protected int getLayoutRes() {
            return R.layout.sticker_item;
        }

        @Override
        protected int getBindingVariable() {
            return 37;
        }

        @Override
        protected void bindItem(BindingViewHolder<ToggleOptionsBinding> holder, FilterItem item) {
            // This position is recorded per url below so later download events can refresh just
            // this row.
            int position = holder.getAdapterPosition();
            holder.getBinding().setSelected(isSelectedSticker(item.name));
            holder.getBinding().setNeedAd(UIHelper.needSeeAd(item));
            holder.getBinding().setVip(UIHelper.isVipMaterial(item));
            holder.getBinding().setShowNew(FilterStore.getInstance().isUnclicked(item));
            holder.getBinding().setSpecialType(item.type == 3 || item.type == 4);
            boolean downloaded = UIHelper.hasDownloaded(item.url);
            holder.getBinding().setDownloaded(downloaded);
            // Overwritten on every bind, so a recycled row always stores its latest position for
            // its url.
            adapterPositions.put(item.url, position);
            holder.getBinding().setDownloading(DownloadManager.getInstance().isDownloading(item.url));
            super.bindItem(holder, item);
            holder.itemView.setOnClickListener(new StickerClickListener(this, item));
        }

        class StickerClickListener implements View.OnClickListener {
            final FilterItem item;

            final StickerItemAdapter itemAdapter;

            StickerClickListener(final StickerItemAdapter itemAdapter, final FilterItem item) {
                this.itemAdapter = itemAdapter;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Marked before branching, so the next rebind reads the updated isUnclicked state
                // whichever path follows.
                FilterStore.getInstance().markClicked(item.id);
                // A downloaded sticker toggles: tapping the selected one clears it, tapping
                // another applies it and redraws all selection flags.
                if (UIHelper.hasDownloaded(item.url)) {
                    if (isSelectedSticker(item.name)) {
                        ((HomeActivity) getActivity()).clearSticker();
                    } else {
                        EventTracker.logSelSticker(categoryId, item, "home_sticker");
                        selectSticker(item);
                        adapter.notifyDataSetChanged();
                    }
                } else if (!DownloadManager.getInstance().isDownloading(item.url)) {
                    // A new download attempt discards any sticker left over from an earlier VIP
                    // prompt.
                    pendingSticker = null;
                    if (!CameraDisplay.isNetworkAvailable(CameraApp.getInstance())) {
                        ((HomeActivity) getActivity()).showMessage(getActivity().getString(R.string.network_error));
                        return;
                    }
                    // The ad check comes before the VIP check, so a sticker matching both gets the
                    // ad route; with neither, the download starts at once and the redraw shows its
                    // downloading state.
                    if (UIHelper.needSeeAd(item)) {
                        EventTracker.logStickerDownload(item, "home_sticker", "showad");
                        AdDisplayHelper.showAdOrFallback(getContext(), 3, new DownloadAdCallback(this), "sticker", false);
                    } else if (UIHelper.needBecomeVip(item)) {
                        EventTracker.logStickerDownload(item, "home_sticker", "showvip");
                        UIHelper.showDialog(getContext(), null, getString(R.string.filter_become_vip_for_download),
                          new VipClickListener(this), new VipDialogCancelListener(this));
                    } else {
                        EventTracker.logStickerDownload(item, "home_sticker", "todownload");
                        DownloadManager.getInstance().download(item.url);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A sticker already downloading is only logged; no second download is
                    // requested.
                    EventTracker.logStickerDownload(item, "home_sticker", "downloading");
                }
            }

            class VipDialogCancelListener implements View.OnClickListener {

                final StickerClickListener clickListener;

                VipDialogCancelListener(final StickerClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onClick(View v) {
                    // Declining the VIP prompt only logs the choice; nothing is downloaded or
                    // remembered.
                    EventTracker.logBecomeVipDialog("sticker", 2);
                }
            }

            class VipClickListener implements View.OnClickListener {

                final StickerClickListener clickListener;

                VipClickListener(final StickerClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onClick(View v) {
                    EventTracker.logBecomeVipDialog("sticker", 1);
                    // Stored before opening the VIP screen so cancelPendingDownload can later
                    // start this sticker's download.
                    pendingSticker = clickListener.item;
                    VipActivity.start(getActivity(), "sourceSticker");
                }
            }

            class DownloadAdCallback extends FullScreenAdListener {

                final StickerClickListener clickListener;

                DownloadAdCallback(final StickerClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    // When the ad cannot load, the download is not started and a hint is shown
                    // instead.
                    super.onAdFailedToLoad(error);
                    ((HomeActivity) getActivity()).showMessage(getActivity().getString(R.string.download_forbid_hint));
                }

                @Override
                public void onRewarded(Bundle extras) {
                    // The download starts only once the ad reports a reward, and the item id is
                    // then saved through saveHadShowAdMaterialId.
                    DownloadManager.getInstance().download(clickListener.item.url);
                    adapter.notifyDataSetChanged();
                    UIHelper.saveHadShowAdMaterialId(clickListener.item.id);
                }
            }
        }
    }

    private class FixedImageAdapter extends SimpleBindingAdapter<Integer, FrameLayoutBinding> {

        private int imageSize;

        private boolean circular;

        public FixedImageAdapter(int imageSize, boolean circular) {
            this.imageSize = imageSize;
            this.circular = circular;
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.fix_image_item;
        }

        @Override
        protected int getBindingVariable() {
            return 50;
        }

        @Override
        protected void bindItem(BindingViewHolder<FrameLayoutBinding> holder, final Integer item) {
            // Passes the constructor values straight to the binding; onStickersLoaded supplies the
            // 56 converted size and true.
            holder.getBinding().setColor(imageSize);
            holder.getBinding().setSelected(circular);
            super.bindItem(holder, item);
            holder.getBinding().frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the ic_none and ic_vip cells react; any other integer cell ignores
                    // clicks.
                    if (item == R.drawable.ic_none) {
                        ((HomeActivity) getActivity()).clearSticker();
                    } else if (item == R.drawable.ic_vip) {
                        VipActivity.start(getActivity(), "sourceSticker");
                    }
                }
            });
        }
    }

    final boolean isSelectedSticker(String name) {
        // A null or empty name never counts as selected, even if the activity's selected name is
        // also empty.
        return !TextUtils.isEmpty(name) && TextUtils.equals(((HomeActivity) getActivity()).getSelectedStickerName(), name);
    }

    final void selectSticker(FilterItem item) {
        // For a downloaded http url this is the local download path; for other values it is the
        // url itself.
        String stickerPath = resolveLocalPath(item.url);
        File stickerDir = new File(stickerPath);
        String music = "";
        MaterialItem materialItem = null;
        if (stickerDir.isDirectory()) {
            File[] files = stickerDir.listFiles();
            // The last file ending in ".sticker" but not in "2.sticker" becomes the template, and
            // the last ".mp3" becomes the music. For a folder holding a.sticker, a2.sticker and
            // song.mp3, the template is a.sticker and the music is song.mp3.
            for (File file : files) {
                if (file.getName().endsWith(".sticker") && !file.getName().endsWith("2.sticker")) {
                    stickerPath = file.getAbsolutePath().toString();
                } else if (file.getName().endsWith(".mp3")) {
                    music = file.getAbsolutePath().toString();
                }
            }
            // The folder's "config" file supplies the base material; when the path is not a
            // folder, a fresh MaterialItem is used with the resolved path as template and an empty
            // music value.
            materialItem = MaterialItem.fromJson(FileHelper.readText(stickerDir.getAbsolutePath() + "/config"));
        }
        if (materialItem == null) {
            materialItem = new MaterialItem();
        }
        materialItem.name = item.name;
        materialItem.setTemplatePath(stickerPath);
        // The music path, or an empty string when none was found, is stored in cover.
        materialItem.cover = music;
        // The FilterItem icon is carried over only for a non-zero sourceType.
        if (item.sourceType != 0) {
            materialItem.icon = item.icon;
        }
        ((HomeActivity) getActivity()).applySticker(materialItem);
    }

    private String resolveLocalPath(String remoteUrl) {
        // Urls starting with "http" are mapped to the download manager's local path; null, empty
        // and other values are returned unchanged.
        return !TextUtils.isEmpty(remoteUrl) && remoteUrl.startsWith("http") ? DownloadManager.getInstance().getLocalPath(remoteUrl) : remoteUrl;
    }

    private void bindAdapter() {
        if (binding != null) {
            // When an adapter is already attached it is only redrawn, avoiding a reset of the
            // list.
            if (binding.recyclerView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            } else {
                binding.recyclerView.setAdapter(adapter);
            }
        }
    }

    private void loadStickers() {
        // Each StickerManager update is reduced to the FilterItems of this fragment's category,
        // and the observer is tied to this fragment's lifecycle.
        Transformations.map(StickerManager.getInstance(), new ResourceMapper<SelectionState, List<FilterItem>>() {
            @Override
            public List<FilterItem> transform(SelectionState value) {
                List<StickerCategory> effects = value.getEffects();
                // An index past the end of the category list is reset to 0 and stored, so later
                // updates keep using the first category.
                if (categoryIndex >= effects.size()) {
                    categoryIndex = 0;
                }
                return Arrays.asList(effects.get(categoryIndex).materials);
            }
        }).observe(this, new Observer<Resource<List<FilterItem>>>() {
            @Override
            public void onChanged(Resource<List<FilterItem>> resource) {
                onStickersLoaded(resource);
            }
        });
    }

    private void onStickersLoaded(Resource<List<FilterItem>> resource) {
        // Statuses other than SUCCESS leave the current list and adapter untouched.
        if (resource.status == Resource.ResourceStatus.SUCCESS) {
            // The same list instance is cleared and refilled, keeping the ic_none cell at index 0
            // ahead of the loaded stickers.
            items.clear();
            items.add(R.drawable.ic_none);
            items.addAll(resource.data);
            // The adapter and its two item binders are built once; later loads only swap in the
            // refilled list.
            if (adapter == null) {
                adapter = new MultiTypeAdapter(items);
                adapter.register(FilterItem.class, new StickerItemAdapter());
                int itemSize = CameraDisplay.dpToPx(getActivity(), 56);
                adapter.register(Integer.class, new FixedImageAdapter(itemSize, true));
                binding.recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
            }
        }
    }

    /**
     * Starts the download of the sticker remembered from the VIP prompt, then clears it, and
     * redraws the grid in either case.
     */
    public void cancelPendingDownload() {
        if (pendingSticker != null) {
            DownloadManager.getInstance().download(pendingSticker.url);
            pendingSticker = null;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // what 0: download finished, what 1: download failed; obj is the download url
    @Override
    public boolean handleMessage(Message msg) {
        if (adapter != null) {
            // The position comes from adapterPositions, which downloadListener checked before
            // posting, so the lookup finds the url's last bound row.
            adapter.notifyItemChanged(adapterPositions.get((String) msg.obj));
        }
        // Only failures show a message; completions just redraw the row.
        if (msg.what == 1) {
            ((HomeActivity) getActivity()).showMessage(getString(R.string.download_failed_hint));
        }
        // Returning true marks every message as handled here.
        return true;
    }

    /**
     * Stores the index and id under the keys onCreateView reads back.
     */
    public static StickerDetailFragment newInstance(int categoryIndex, String categoryId) {
        StickerDetailFragment detailFragment = new StickerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_POSITION", categoryIndex);
        bundle.putString("extra_category_id", categoryId);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }
}

/*
 * Drives a filter picker: a RecyclerView of materials, a store button and a strength seek bar,
 * with every choice reported through Listener. setMaterials fills the list and createView shows
 * it. A tap goes through FilterItemBinder to selectMaterial, which may start a download and calls
 * onMaterialSwitched and onMaterialSelected. setSelectedName sets the highlighted id, and
 * scrollToSelected keeps selectedIndex in step with it; strengths are read from and written to
 * FilterStore by material id. The constructor subscribes to DownloadManager, so release must be
 * called when the panel is discarded, which also saves the strengths.
 */
package app.filter2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.utility.UIHelper;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BindingViewHolder;
import app.adapter.SimpleBindingAdapter;
import app.ads.FullScreenAdListener;
import app.ads2.AdDisplayHelper;
import app.analytics.EventTracker;
import app.ads.AppContextHolder;
import app.databinding.FilterItemBinding;
import app.databinding.FilterLayoutBinding;
import app.display.CameraDisplay;
import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.gesture.Edge;
import app.recycler.EdgeSpacingDecoration;
import app.wire.FilterItem;
import multitype.MultiTypeAdapter;

public class FilterPanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Context context;
    private Listener listener;
    private List<FilterItem> materials = new ArrayList();  //滤镜素材集合
    private MultiTypeAdapter adapter; //列表adapter
    private FilterLayoutBinding binding;
    /**
     * Position of selectedName in materials; -1 until scrollToSelected first runs.
     */
    private int selectedIndex = -1;  //选择索引
    private String selectedName = "Original";  //选择素材名 滤镜名字
    /**
     * Id of the last material tapped; selectMaterial updates it, while selectedName changes only
     * through setSelectedName.
     */
    private String pendingName = "Original";
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by release so a late ad failure does not call into the host.
     */
    private boolean released = false;
    private FullScreenAdListener adCallback = new FullScreenAdListener() {
        @Override
        public void onRewarded(Bundle bundle) {
            super.onRewarded(bundle);
            // Reads the material at selectedIndex, so a valid selection must exist before
            // showUnlockAd shows the ad.
            FilterItem material = materials.get(selectedIndex);
            UIHelper.saveHadShowAdMaterialId(material.id);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (binding != null) {
                binding.setShowing(UIHelper.needSeeAd(material));
            }
            // needSeeAd is asked again after the id is saved, so onAdUnlocked fires only when the
            // reward cleared the requirement.
            if (!UIHelper.needSeeAd(material)) {
                listener.onAdUnlocked();
            }
        }

        @Override
        public void onAdFailedToLoad(String msg) {
            super.onAdFailedToLoad(msg);
            if (released) return;
            listener.showMessage(context.getString(R.string.download_forbid_hint));
        }
    };
    /**
     * Urls seen downloading while rows were bound, or started by a selection (a download may end
     * before the next bind). The download callbacks refresh the list only for these.
     */
    public List<String> downloadingUrls = new ArrayList<>();
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        protected void onFailed(DownloadTask task, Throwable throwable) {
            super.onFailed(task, throwable);
            // Only urls this panel tracks trigger a refresh, and each is dropped once it ends,
            // whether it failed or completed.
            if (downloadingUrls.contains(task.getUrl())) {
                downloadingUrls.remove(task.getUrl());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        protected void onCompleted(DownloadTask task) {
            super.onCompleted(task);
            if (downloadingUrls.contains(task.getUrl())) {
                downloadingUrls.remove(task.getUrl());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // If the finished url belongs to the material whose id is selectedName, that
                // material is sent to the host again, now that its download is complete.
                for (FilterItem material : materials) {
                    if (TextUtils.equals(material.url, task.getUrl()) && TextUtils.equals(selectedName, material.id)) {
                        listener.onMaterialSelected(material);
                        break;
                    }
                }
            }
        }
    };

    public FilterPanel(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        // Pair with release(), which removes this callback.
        DownloadManager.getInstance().addListener(downloadCallback);
    }

    public void release() {
        DownloadManager.getInstance().removeListener(downloadCallback);
        FilterStore.getInstance().saveStrengths();
        released = true;
    }

    /**
     * Without a network it reports network_error and shows no ad. Otherwise it logs the event for
     * the selected material and leaves the outcome to adCallback.
     */
    public void showUnlockAd(String type) {
        if (!CameraDisplay.isNetworkAvailable(CameraApp.getInstance())) {
            listener.showMessage(context.getString(R.string.network_error));
            return;
        }
        EventTracker.logFilterDownload(materials.get(selectedIndex), type, "showad");
        AdDisplayHelper.checkAndShow(context, 3, adCallback, "filter", false, false);
    }

    /**
     * Linear scan returning the first match; null for an empty id or when nothing matches.
     */
    public FilterItem findById(String materialId) {
        if (materials == null || TextUtils.isEmpty(materialId))
            return null;
        for (FilterItem material : materials) {
            if (materialId.equals(material.id)) {
                return material;
            }
        }
        return null;
    }

    /**
     * Same as findById but matched on title.
     */
    public FilterItem findByTitle(String title) {
        if (materials == null || TextUtils.isEmpty(title))
            return null;
        for (FilterItem material : materials) {
            if (title.equals(material.title)) {
                return material;
            }
        }
        return null;
    }

    public FilterLayoutBinding getBinding() {
        return binding;
    }

    public View createView() {
        // Later calls reuse the inflated layout and only rebind the rows, so the seek bar and list
        // setup below run once.
        if (binding != null) {
            adapter.notifyDataSetChanged();
            return binding.getRoot();
        }

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.filter_layout,
                null, false);
        binding.closeButton.setOnClickListener(this);
        int strength = FilterStore.getInstance().getStrength(selectedName);
        binding.strengthSeekBar.setProgress(strength);
        binding.strengthValue.setText(String.valueOf(strength));

        // Attached after the initial setProgress so that restoring the stored value neither writes
        // it back nor notifies the host.
        binding.strengthSeekBar.setOnSeekBarChangeListener(this);

        // The adapter is built on the panel's own materials list, which setMaterials refills in
        // place rather than replacing.
        adapter = new MultiTypeAdapter(materials);
        adapter.register(FilterItem.class, new FilterItemBinder());
        binding.filterList.addItemDecoration(new EdgeSpacingDecoration());
        binding.filterList.setAdapter(adapter);

        // Position 0 is already in view, so only later positions need a scroll; the delay lets the
        // new list lay out first.
        if (selectedIndex > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        binding.filterList.scrollToPosition(selectedIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        }

        // 拦截触摸事件，避免穿透到下层视图
        binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return binding.getRoot();
    }

    /**
     * Wraps around the list: with 5 materials, selectedIndex 4 and RIGHT gives index 0, and
     * selectedIndex 0 and LEFT gives 4. Any edge other than RIGHT counts as left, and an empty
     * list gives null.
     */
    public FilterItem getAdjacentMaterial(Edge edge) {
        int index = selectedIndex;
        if (edge == Edge.RIGHT) {
            ++index;
        } else {
            --index;
        }
        if (materials != null && materials.size() > 0) {
            if (index < 0) {
                index = materials.size() - 1;
            } else if (index >= materials.size()) {
                index = 0;
            }
            return materials.get(index);
        }
        return null;
    }

    /**
     * The selected material's id.
     */
    public String getSelectedName() {
        return selectedName;
    }

    /**
     * "Original", the no-filter material.
     */
    public FilterItem getDefaultMaterial() {
        return findById("Original");
    }

    public FilterItem getPendingMaterial() {
        return findById(pendingName);
    }

    public void onClick(View view) {
        if (this.binding != null) {
            if (view == this.binding.closeButton) {
                this.listener.onOpenStore();
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a programmatic setProgress that changes the value also
        // stores and reports it. FilterStore clamps to 0–100, and the host gets a fraction: 80
        // becomes 0.8.
        FilterStore.getInstance().setStrength(this.selectedName, seekBar.getProgress());
        this.listener.onStrengthChanged((float)seekBar.getProgress() * 0.01F);
        this.binding.strengthValue.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public FilterItem getSelectedMaterial() {
        return this.findById(this.selectedName);
    }

    public String getSelectedTitle() {
        FilterItem material = this.findById(this.selectedName);
        // Falls back to "Original" when the id is not in the list.
        return material == null ? "Original" : material.title;
    }

    public boolean needsAd() {
        return UIHelper.needSeeAd(this.getSelectedMaterial());
    }

    public boolean needsVip() {
        return UIHelper.needBecomeVip(this.getSelectedMaterial());
    }

    public void refreshList() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    public void selectMaterial(FilterItem material) {
        // With a listener set, a locked material is handed to the host and nothing else happens.
        if (UIHelper.needShowFilterLock(material)) {
            if (listener != null) {
                listener.onLockedMaterialClicked(material);
                return;
            }
        }
        // A download starts only when the material is neither downloaded nor already downloading.
        // Its url is tracked so that onCompleted refreshes the list and re-sends the material.
        if (!UIHelper.hasDownloaded(material.url)
                && !DownloadManager.getInstance().isDownloading(material.url)) {
            downloadingUrls.add(material.url);
            DownloadManager.getInstance().download(material.url);
        }
        // A material whose id is not yet listed is appended so it can be shown and indexed.
        if (this.findById(material.id) == null) {
            materials.add(material);
            adapter.setItems(materials);
        }
        Edge edge = Edge.RIGHT;

        // The slide direction compares the new position with the current one: with selectedIndex
        // 3, tapping position 1 or 3 gives LEFT, and position 5 gives RIGHT.
        int index = materials.indexOf(material);
        if (index >= 0 && index <= selectedIndex) {
            edge = Edge.LEFT;
        }

        listener.onMaterialSwitched(material.title, edge);
        // Only pendingName changes here; the highlighted row follows selectedName, which
        // setSelectedName sets.
        pendingName = material.id;
        listener.onMaterialSelected(material);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setMaterials(List<FilterItem> materials) {
        this.materials.clear();
        if (!materials.isEmpty()) {
            // Flags the caller's first item before copying, so the flag is set on that same
            // FilterItem object.
            materials.get(0).isFirst = true;
        }
        // Refilled in place so the adapter, built on this list, keeps seeing it.
        this.materials.addAll(materials);
        if (adapter != null) {
            adapter.setItems(this.materials);
            scrollToSelected();
        }
    }

    public void setPendingName(String pendingName) {
        this.pendingName = pendingName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
        if (binding != null) {
            int strength = FilterStore.getInstance().getStrength(this.selectedName);
            binding.strengthSeekBar.setProgress(strength);
            binding.strengthValue.setText(String.valueOf(strength));
            // The strength row is hidden for "Original", the no-filter material.
            binding.strengthContainer.setVisibility(TextUtils.equals(selectedName, "Original") ? View.GONE : View.VISIBLE);
        }

    }

    public void scrollToSelected() {
        // Nothing to do when selectedIndex already points at selectedName.
        if (selectedIndex >= 0 && selectedIndex < materials.size()
                && TextUtils.equals(selectedName, materials.get(selectedIndex).id)) {
            return;
        }
        // An id not in the list falls back to position 0. Example: selectedName at position 2 with
        // selectedIndex -1 sets selectedIndex to 2 and scrolls there.
        int index = 0;
        for (int i = 0; i < materials.size(); ++i) {
            if (TextUtils.equals(selectedName, materials.get(i).id)) {
                index = i;
                break;
            }
        }

        if (selectedIndex != index) {
            selectedIndex = index;
            if (binding != null) {
                try {
                    binding.filterList.scrollToPosition(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class FilterItemBinder extends SimpleBindingAdapter<FilterItem, FilterItemBinding> {

        @Override
        protected int getLayoutRes() {
            return R.layout.filter_item;
        }

        // 数据绑定变量id
        @Override
        protected int getBindingVariable() {
            return 37;
        }

        @Override
        protected void bindItem(BindingViewHolder<FilterItemBinding> holder, FilterItem item) {
            // Row state is recomputed from selectedName and the download manager on every bind, so
            // notifyDataSetChanged is how the other methods update rows.
            boolean selected = TextUtils.equals(item.id, selectedName);
            holder.getBinding().setIsSelected(selected);
            holder.getBinding().setShowLock(UIHelper.needShowFilterLock(item));
            holder.getBinding().setShowNew(false);
            holder.getBinding().setIsVip(UIHelper.isVipMaterial(item));
            holder.getBinding().setDownloaded(UIHelper.hasDownloaded(item.url));
            boolean isDownloading = DownloadManager.getInstance().isDownloading(item.url);
            // Rows bound while downloading register their url so the download callbacks know to
            // refresh.
            if (isDownloading) {
                downloadingUrls.add(item.url);
            }
            holder.getBinding().setDownloading(isDownloading);
            super.bindItem(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing.
                    if (TextUtils.equals(item.id, selectedName))
                        return;
                    selectMaterial(item);
                }
            });
        }
    }


    /**
     * What the panel tells its host (the camera home and the photo preview both implement it).
     */
    public interface Listener {

        void onTitleChanged(String title);

        /**
         * The store button (filter_store) was tapped.
         */
        void onOpenStore();

        void onLockedMaterialClicked(FilterItem material);

        void onMaterialSelected(FilterItem material);

        void onMaterialSwitched(String title, Edge edge);

        void onStrengthChanged(float strength);

        void showMessage(String message);

        /**
         * A rewarded ad removed the selected material's ad requirement.
         */
        void onAdUnlocked();
    }


}

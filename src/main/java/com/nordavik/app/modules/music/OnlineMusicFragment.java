/*
 * Shows the online music catalogue as a single-selection list where the user can preview tracks,
 * download them (sometimes only after a rewarded ad or becoming VIP) and then return the chosen
 * file to the hosting activity. The catalogue comes from the StickerManager resource. Each
 * FilterItem is paired with its DownloadTask and current play status, gathered into items (an
 * optional "none" row, then materials, then ads added through showAdAt) and copied into the
 * adapter by showList. Download progress reaches rows through the TaskStore keyed by url, and
 * MediaPlayerController state changes reach rows through onStateChanged keyed by path.
 * onCreateView must build the binding before onActivityCreated configures the list, and onDestroy
 * detaches every listener the fragment registered.
 */
package com.nordavik.app.modules.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.nordavik.app.CameraApp;
import com.taltevel.ads.formats.NativeAd2;
import com.nordavik.app.R;
import com.nordavik.app.model.MusicMaterialInfo;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.modules.store.filters.FilterDownloadListener;
import com.nordavik.app.utility.ToastUtils;
import com.nordavik.app.utility.UIHelper;
import com.nordavik.app.widgets.progressbutton.CircularProgressButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.ads.FullScreenAdListener;
import app.ads2.AdDisplayHelper;
import app.ads2.BaseAdFragment;
import app.analytics.EventTracker;
import app.adapter.BindingViewHolder;
import app.adapter.SimpleBindingAdapter;
import binders.StringBinder;
import app.databinding.LoadingListBinding;
import app.databinding.MusicMaterialItemBinding;
import app.download.DownloadManager;
import app.filter2.FilterStore;
import app.gesture.LoadingCallback;
import app.material.StickerManager;
import app.player.MediaPlayerController;
import ads.resource.Resource;
import selectable.SelectableListAdapter;
import selectable.SelectionMode;
import app.ui.capture.SelectionState;
import app.rx.RxSubscribeUtil;
import app.download.DownloadTask;
import app.starter.VipManager;
import app.wire.FilterItem;

/**
 * The ad base class asks getMaxAdCount and showAdAt for ad placement, and the player calls
 * onStateChanged on every playback transition.
 */
public class OnlineMusicFragment extends BaseAdFragment implements MediaPlayerController.StateListener, MusicPickActivity.ScrollTarget {
    private LoadingListBinding binding;
    /**
     * Null until the first showList call, so every callback that reaches rows checks it first.
     */
    MusicListAdapter adapter;
    /**
     * Subscription that turns the latest catalogue into rows. It is cancelled before each new
     * mapping and in onDestroy.
     */
    private Disposable loadDisposable;
    /**
     * Listener registered with DownloadManager that forwards task changes to downloadListener. It
     * is replaced in onActivityCreated and removed in onDestroy.
     */
    private FilterDownloadListener materialFilter;
    /**
     * Read from the arguments. When it is non-empty, a "none" row is put in front of the
     * materials.
     */
    private String localMusicPath;
    /**
     * Master row list that the fragment edits in place. Ads are inserted into it, and the adapter
     * only ever receives copies of it.
     */
    private List<Object> items;
    private FilterDownloadListener.TaskStore downloadListener;
    // Download button to click again once the user has become VIP
    Button pendingVipButton;
    private BroadcastReceiver refreshReceiver;

    public OnlineMusicFragment() {
        super();
        this.items = new ArrayList<>();
        this.downloadListener = new FilterDownloadListener.TaskStore() {
            @Override
            public void saveTask(String url, DownloadTask downloadInfo) {
                if (adapter != null) {
                    int index = adapter.indexOfPath(url);
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                }
            }

            @Override
            public DownloadTask loadTask(String url) {
                if (adapter != null) {
                    int index = adapter.indexOfPath(url);
                    if (index >= 0) {
                        return ((MusicMaterialInfo) adapter.getItem(index)).getDownloadInfo();
                    }
                }
                return null;
            }
        };
        this.pendingVipButton = null;
        // Registered with VipManager for the fragment's whole life, so a VIP change that arrives
        // while the view is gone still runs refreshAfterVip.
        this.refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshAfterVip();
            }
        };
    }

    /**
     * Passing null is the "no music" choice, which logs differently and returns both extras as
     * null. Callers pass either null or a material whose download is completed, so getDownloadInfo
     * is non-null here.
     */
    private void finishWithMusic(MusicMaterialInfo music) {
        Activity activity = getActivity();
        if (activity != null) {
            if (music != null) {
                FilterItem item = (FilterItem) music.getData();
                EventTracker.logPickMusic("from_online", item.id, item.name);
            } else {
                EventTracker.logNoMusic("from_online");
            }

            Intent data = new Intent();
            String musicPath = null;
            String albumPath = null;
            if (music != null) {
                musicPath = music.getDownloadInfo().getFilePath();
            }

            if (music != null) {
                albumPath = ((FilterItem) music.getData()).albumPath;
            }

            data.putExtra("EXTRA_MUSIC_LOCAL_PATH", musicPath);
            data.putExtra("EXTRA_MUSIC_ALBUM_PATH", albumPath);
            // -1 is Activity.RESULT_OK. The caller reads the two extras set just above.
            activity.setResult(-1, data);
            StringBuilder log = new StringBuilder();
            log.append("setResult() musicPath:").append(musicPath).append(" albumPath:").append(albumPath);
            activity.finish();
        }
    }

    private void loadMusicList() {
        // Observes with this fragment as lifecycle owner, so updates stop when it is destroyed.
        // Each new resource value is routed through LoadingCallback, which drives the loading
        // layout.
        StickerManager.getInstance().observe(this, new Observer<Resource<SelectionState>>() {
            @Override
            public void onChanged(Resource<SelectionState> resource) {
                Resource.dispatch(resource, new LoadingCallback<SelectionState>(binding.loadingLayout) {
                    @Override
                    public boolean isEmpty(SelectionState state) {
                        // A null or zero-size selection is reported as empty, so onNonEmpty only
                        // ever sees at least one material.
                        List<FilterItem> list = state.getSelectedMaterials();
                        return list == null || list.size() == 0;
                    }

                    @Override
                    public void onNonEmpty(SelectionState state) {
                        // Drops the previous mapping subscription so that only the newest
                        // catalogue delivers rows.
                        OnlineMusicFragment.this.cancelTask(loadDisposable);
                        List<FilterItem> list = state.getSelectedMaterials();
                        // Shares the raw list with FilterStore before the per-row mapping runs.
                        FilterStore.getInstance().setMusicItems(list);
                        loadDisposable = RxSubscribeUtil.subscribeSafely(Observable.just(list).map(new Function<List<FilterItem>, List<MusicMaterialInfo>>() {
                            // Play status of the item that the player currently has open
                            private int playStatusFor(String path) {
                                Uri uri = MediaPlayerController.getInstance().getUri();
                                return uri != null && uri.equals(Uri.parse(path)) ? MediaPlayerController.getInstance().getState() : 0;
                            }

                            @Override
                            public List<MusicMaterialInfo> apply(List<FilterItem> materials) {
                                List<MusicMaterialInfo> result = new ArrayList<>(materials.size());
                                DownloadManager downloadManager = DownloadManager.getInstance();
                                Iterator<FilterItem> iterator = materials.iterator();

                                while (iterator.hasNext()) {
                                    FilterItem item = iterator.next();
                                    DownloadTask downloadInfo = downloadManager.findTask(item.url);
                                    MusicMaterialInfo info = new MusicMaterialInfo(item, downloadInfo);
                                    // Uses the row's loaded path, the same path the row click
                                    // opens in the player, so the status matches what
                                    // onStateChanged later reports.
                                    info.setPlayStatus(playStatusFor(info.getLoadedPath()));
                                    result.add(info);
                                }

                                return result;
                            }
                        }), new Consumer<List<MusicMaterialInfo>>() {
                            @Override
                            public void accept(List<MusicMaterialInfo> list) {
                                // A new catalogue replaces the rows of the last one.
                                items.clear();
                                // The "none" row is a String, so the StringBinder draws it and a
                                // click on it finishes with no music.
                                if (!TextUtils.isEmpty(localMusicPath)) {
                                    items.add(OnlineMusicFragment.this.getString(R.string.none_music));
                                }

                                items.addAll(list);
                                showList(items);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * onActivityCreated reads this bundle through getArguments, so callers must pass a non-null
     * one.
     */
    public static OnlineMusicFragment newInstance(Bundle bundle) {
        OnlineMusicFragment fragment = new OnlineMusicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The field is cleared before performClick so that a click which leads back into the VIP
     * dialog can store the button again, and a repeated broadcast does not click twice.
     */
    private void refreshAfterVip() {
        if (pendingVipButton != null) {
            Button button = pendingVipButton;
            pendingVipButton = null;
            button.performClick();
        }

        if (adapter != null) {
            // Every row is redrawn because the VIP and ad flags read in bindItem may have changed.
            adapter.notifyDataSetChanged();
        }
    }

    private void showList(List<Object> list) {
        // The adapter gets its own copy each time: it diffs a new list against the one it holds,
        // and items is changed in place here.
        if (binding.recyclerView.getAdapter() == null) {
            // The first call builds the adapter and registers one binder per row class: materials,
            // native ads, and the String "none" row.
            adapter = new MusicAdapter(new ArrayList<>(list), 2);
            adapter.register(MusicMaterialInfo.class, new MusicItemBinder());
            adapter.register(NativeAd2.class, new BaseAdFragment.AdAdapter());
            adapter.register(String.class, new StringBinder(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishWithMusic(null);
                }
            }));
            binding.recyclerView.setAdapter(adapter);
        } else {
            // Later calls go through MusicListAdapter.setItems, which carries the selected
            // material across the new list.
            adapter.setItems(new ArrayList<>(list));
        }
    }

    @Override
    public void onStateChanged(MediaPlayer mp, Uri uri, int state) {
        if (adapter != null) {
            // The uri is matched against rows by its string form, so the row whose downloaded or
            // online path equals it is updated.
            adapter.setPlayStatusForPath(uri.toString(), state);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.online_ad_item;
    }

    @Override
    public String getPosition() {
        return "campaigin_music";
    }

    @Override
    public int getMaxAdCount() {
        // The base class may place up to as many ads as there are rows at the moment it asks.
        return items.size();
    }

    @Override
    public int getSlotId() {
        return 5;
    }

    @Override
    public boolean showAdAt(NativeAd2 nativeAd, int position) {
        // Inserting shifts later rows down. For example, items [none, A, B] with position 2
        // becomes [none, A, ad, B]. A catalogue reload clears items, so ads placed earlier are
        // dropped.
        items.add(position, nativeAd);
        new StringBuilder().append("onAdLoadSuccessed() pos:").append(position);
        showList(items);
        return true;
    }

    @Override
    public void scrollToTop() {
        if (binding != null) {
            binding.recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onCreate, before loadMusicList, which depends on it to decide
        // the "none" row.
        localMusicPath = getArguments().getString("EXTRA_MUSIC_LOCAL_PATH");
        RecyclerView.ItemAnimator animator = binding.recyclerView.getItemAnimator();
        // Change animations are turned off because download progress calls notifyItemChanged
        // repeatedly, and a crossfade on each call would flicker.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        Drawable drawable = getResources().getDrawable(R.drawable.list_item_space_4dp);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
        decoration.setDrawable(drawable);
        binding.recyclerView.addItemDecoration(decoration);
        binding.recyclerView.setHasFixedSize(true);
        // The old listener is removed before the new one is added so that a repeated
        // onActivityCreated does not leave two listeners updating rows.
        if (materialFilter != null) {
            DownloadManager.getInstance().removeListener(this.materialFilter);
        }
        materialFilter = new FilterDownloadListener(this.downloadListener);
        DownloadManager.getInstance().addListener(this.materialFilter);
        // Removing first keeps this fragment registered only once with the player.
        MediaPlayerController.getInstance().removeListener(this);
        MediaPlayerController.getInstance().addListener(this);
        // The list and the ads load independently, and ads are merged into items later through
        // showAdAt.
        loadMusicList();
        loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipManager.getInstance().registerReceiver(this.refreshReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached. The binding must exist before
        // onActivityCreated uses binding.recyclerView.
        binding = DataBindingUtil.inflate(inflater, R.layout.online_music, null, false);
        binding.loadingLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying only asks the shared manager to load again. The observer from
                // loadMusicList receives the result.
                StickerManager.getInstance().tryLoad();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Undoes every registration: the VIP receiver, the download listener and the player
        // listener, and also cancels the pending mapping.
        VipManager.getInstance().unregisterReceiver(this.refreshReceiver);
        super.onDestroy();
        items.clear();
        cancelTask(this.loadDisposable);
        DownloadManager.getInstance().removeListener(this.materialFilter);
        MediaPlayerController.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Preview playback stops whenever the fragment is paused, and rows update through
        // onStateChanged.
        MediaPlayerController.getInstance().stop();
    }

    /**
     * Binds one material row. It wires the circular play button, the download progress bar and
     * button, and the row click, all from the material's play status and download status.
     */
    class MusicItemBinder extends SimpleBindingAdapter<MusicMaterialInfo, MusicMaterialItemBinding> {
        /**
         * Overlay tint applied to every album image on bind.
         */
        private int blackAlphaColor = CameraApp.getInstance().getResources().getColor(R.color.black_alpha_40);

        public MusicItemBinder() {
        }

        private boolean needsSeeAd(MusicMaterialInfo info) {
            info.getDownloadInfo();
            // The decision comes entirely from UIHelper.needSeeAd on the row's data.
            return UIHelper.needSeeAd(info.getData());
        }

        final void startDownload(MusicMaterialInfo info, int position, String from) {
            String url = ((FilterItem) info.getData()).url;
            DownloadTask downloadInfo = DownloadManager.getInstance().download(url);
            downloadInfo.setStatus(DownloadTask.STATUS_STARTED);
            new StringBuilder().append("start download:").append(url).append("  downloadInfo:").append(downloadInfo);
            info.setDownloadInfo(downloadInfo);
            this.getAdapter().notifyItemChanged(position);
            EventTracker.logMusicDownload(info.getData(), "from_online", from);
        }

        /**
         * Starts only from NONE, FAILED or PAUSED. A row that is already started, downloading or
         * completed is left alone, so repeated taps do not restart it.
         */
        private void downloadIfNeeded(MusicMaterialInfo info, int position) {
            DownloadTask downloadInfo = info.getDownloadInfo();
            int status = downloadInfo == null ? DownloadTask.STATUS_NONE : downloadInfo.getStatus();
            if (status == DownloadTask.STATUS_NONE || status == DownloadTask.STATUS_FAILED || status == DownloadTask.STATUS_PAUSED) {
                this.startDownload(info, position, "todownload");
            }
        }

        /**
         * Maps play status to the circular button: 0, 7, 9 and 10 show idle and forward to the row
         * click; 1 to 4 spin with no click; 5 shows success and pauses on click; 6 shows idle and
         * resumes on click.
         */
        private void bindActionButton(MusicMaterialInfo info, BindingViewHolder<MusicMaterialItemBinding> holder, CircularProgressButton button) {
            switch (info.getPlayStatus()) {
                case 0:
                case 7:
                case 9:
                case 10:
                    button.setIndeterminateProgressMode(false);
                    button.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.itemView.performClick();
                        }
                    });
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    button.setIndeterminateProgressMode(true);
                    button.setProgress(50);
                    button.setOnClickListener(null);
                    break;
                case 5:
                    button.setIndeterminateProgressMode(false);
                    button.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MediaPlayerController.getInstance().pause();
                        }
                    });
                    break;
                case 6:
                    button.setIndeterminateProgressMode(false);
                    button.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the holder's position at click time, not the position at bind
                            // time, so the right row is selected even if rows moved.
                            OnlineMusicFragment.this.adapter.setSelected(holder.getAdapterPosition(), true);
                            MediaPlayerController.getInstance().resume();
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        private void updateProgressButton(MusicMaterialInfo info, ProgressBar progressBar, Button button, int position) {
            DownloadTask downloadInfo = info.getDownloadInfo();
            // A row with no task is treated as STATUS_NONE, so it is offered for download.
            int status;
            if (downloadInfo != null) {
                status = downloadInfo.getStatus();
            } else {
                status = DownloadTask.STATUS_NONE;
            }

            new StringBuilder().append("updateProgressButton() name:").append(((FilterItem) info.getData()).name).append(" status:").append(status);
            // On a completed row, the click either finishes with this music or, when an ad is
            // still required, shows one. The reward handler only redraws the row and records the
            // id, so picking the music takes another click.
            if (status == DownloadTask.STATUS_COMPLETED) {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(100);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.logMusicApply((FilterItem) info.getData(), 2);
                        FilterItem data = (FilterItem) info.getData();
                        if (UIHelper.needSeeAd((FilterItem) info.getData())) {
                            AdDisplayHelper.showAdIfAllowed(OnlineMusicFragment.this.getContext(), 4, new FullScreenAdListener() {
                                @Override
                                public void onRewarded(Bundle bundle) {
                                    MusicItemBinder.this.getAdapter().notifyItemChanged(position);
                                    UIHelper.saveHadShowAdMaterialId(data.id);
                                }
                            }, "music");
                        } else {
                            OnlineMusicFragment.this.finishWithMusic(info);
                        }
                    }
                });
            } else if (status == DownloadTask.STATUS_PAUSED || status == DownloadTask.STATUS_FAILED || status == DownloadTask.STATUS_NONE) {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(0);
                button.setOnClickListener(new DownloadClickListener(info, position, button));
                if (status == DownloadTask.STATUS_FAILED) {
                    ToastUtils.makeToast(CameraApp.getInstance(), R.string.download_failed_hint, 0).show();
                }
            } else if (status == DownloadTask.STATUS_STARTED) {
                // While a download is starting, clicks do nothing and the bar stays indeterminate.
                progressBar.setIndeterminate(true);
                button.setOnClickListener(null);
            } else if (status == DownloadTask.STATUS_DOWNLOADING) {
                // Integer percent of bytes received. For example, 300000 of 1200000 gives 25. If
                // either count is not yet known, the bar spins instead.
                double downloaded = downloadInfo.getDownloadedBytes();
                double total = downloadInfo.getTotalBytes();
                if (downloaded > 0.0 && total > 0.0) {
                    Double.isNaN(downloaded);
                    Double.isNaN(total);
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress((int) (downloaded / total * 100.0));
                } else {
                    progressBar.setIndeterminate(true);
                }
                // While a download is running, a click only shows the "downloading" hint.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.makeToast(CameraApp.getInstance(), R.string.down_load_ing, 0).show();
                    }
                });
            }
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.online_music_item;
        }

        @Override
        protected int getBindingVariable() {
            return 25;
        }

        @Override
        protected void bindItem(BindingViewHolder<MusicMaterialItemBinding> holder, MusicMaterialInfo info) {
            // The position is captured once here, and the row click and the download listener both
            // use this bound value.
            int position = getPosition(holder);
            boolean selected = OnlineMusicFragment.this.adapter.isSelected(position);
            MusicMaterialItemBinding itemBinding = holder.getBinding();
            boolean needAd = this.needsSeeAd(info);
            boolean needVip = UIHelper.needBecomeVip(info.getData());
            this.bindActionButton(info, holder, itemBinding.progressButton);
            itemBinding.setSelected(selected);
            // setDownloading receives selected && needAd, and setPlaying receives selected &&
            // isVipMaterial, so both stay false for unselected rows.
            itemBinding.setDownloading(selected && needAd);
            itemBinding.setPlaying(selected && UIHelper.isVipMaterial(info.getData()));
            // Highlighted only while the material has no download task at all.
            itemBinding.setHighlighted(info.getDownloadInfo() == null);
            holder.itemView.setSelected(selected);
            itemBinding.albumImage.setColorFilter(this.blackAlphaColor);
            this.updateProgressButton(info, itemBinding.progressBar, itemBinding.downloadButton, position);
            super.bindItem(holder, info);
            // Captured at bind time. Each status change causes notifyItemChanged, which rebinds
            // the row and refreshes this value.
            int playStatus = info.getPlayStatus();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is selected first. Only materials that need neither an ad nor VIP
                    // play directly; the others are sent to the download button's listener.
                    OnlineMusicFragment.this.adapter.setSelected(position, true);
                    if (!needAd && !needVip) {
                        switch (playStatus) {
                            case 0:
                            case 7:
                            case 9:
                            case 10:
                                // A downloaded file is opened directly. Otherwise the open goes
                                // through UIHelper.performNetworkAction.
                                if (info.isDownlaoded()) {
                                    MediaPlayerController.getInstance().open(Uri.parse(info.getLoadedPath()), true);
                                } else {
                                    UIHelper.performNetworkAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            MediaPlayerController.getInstance().open(Uri.parse(info.getLoadedPath()), true);
                                        }
                                    });
                                }
                                break;
                            case 5:
                                MediaPlayerController.getInstance().pause();
                                break;
                            case 6:
                                MediaPlayerController.getInstance().resume();
                                break;
                            default:
                                break;
                        }
                        // A preview click also starts the download when the row is in a
                        // restartable state.
                        MusicItemBinder.this.downloadIfNeeded(info, position);
                    } else {
                        itemBinding.downloadButton.performClick();
                    }
                }
            });
        }

        /**
         * Holds the row's material, position and button so that the VIP flow can click the same
         * button again later.
         */
        class DownloadClickListener implements View.OnClickListener {
            final MusicMaterialInfo info;
            final int position;
            final Button button;

            DownloadClickListener(MusicMaterialInfo info, int position, Button button) {
                this.info = info;
                this.position = position;
                this.button = button;
            }

            @Override
            public void onClick(View view) {
                EventTracker.logMusicApply((FilterItem) this.info.getData(), 1);
                // The apply event is logged on every click, before performNetworkAction decides
                // whether the runnable runs.
                UIHelper.performNetworkAction(new DownloadRunnable());
            }

            /**
             * Checks the ad requirement before the VIP requirement. A material that needs neither
             * downloads at once.
             */
            class DownloadRunnable implements Runnable {
                @Override
                public void run() {
                    OnlineMusicFragment.this.adapter.setSelected(position, true);
                    FilterItem data = (FilterItem) info.getData();
                    if (UIHelper.needSeeAd(data)) {
                        AdDisplayHelper.showAdIfAllowed(OnlineMusicFragment.this.getContext(), 4, new FullScreenAdListener() {
                            @Override
                            public void onRewarded(Bundle bundle) {
                                // The download starts only from the reward callback, and the
                                // material id is then stored through UIHelper.
                                MusicItemBinder.this.startDownload(info, position, "showad");
                                UIHelper.saveHadShowAdMaterialId(data.id);
                            }
                        }, "music");
                    } else if (UIHelper.needBecomeVip(data)) {
                        UIHelper.showDialog(OnlineMusicFragment.this.getContext(), null,
                                OnlineMusicFragment.this.getString(R.string.filter_become_vip_for_download),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EventTracker.logBecomeVipDialog("music", 1);
                                        // The button is kept so that refreshAfterVip can click it
                                        // again after the VIP broadcast, which reruns this whole
                                        // check.
                                        OnlineMusicFragment.this.pendingVipButton = button;
                                        VipActivity.start(OnlineMusicFragment.this.getActivity(), "sourceSticker");
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EventTracker.logBecomeVipDialog("music", 2);
                                    }
                                });
                    } else {
                        MusicItemBinder.this.startDownload(info, position, "todownload");
                    }
                }
            }
        }
    }

    /**
     * Single selection mode, so selecting one row unselects the rest.
     */
    class MusicListAdapter extends SelectableListAdapter {
        public MusicListAdapter(List<Object> list, int variableId) {
            super(list, variableId, SelectionMode.Single);
        }

        /**
         * Linear scan that returns the first material row matching the path as a downloaded or
         * online path. Ads and the "none" row are skipped, and it returns -1 when nothing matches.
         */
        public int indexOfPath(String path) {
            int count = this.getItemCount();

            for (int i = 0; i < count; ++i) {
                Object item = this.getItem(i);
                if (item instanceof MusicMaterialInfo && ((MusicMaterialInfo) item).isDownloadedOrOnlinePath(path)) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Updates only a matching material row. Status 10 also shows the download-failed hint.
         */
        public void setPlayStatusForPath(String path, int status) {
            int index = this.indexOfPath(path);
            if (index >= 0) {
                Object item = this.getItem(index);
                if (item instanceof MusicMaterialInfo) {
                    ((MusicMaterialInfo) item).setPlayStatus(status);
                    this.notifyItemChanged(index);
                    if (status == 10) {
                        ToastUtils.makeToast(CameraApp.getInstance(), R.string.download_failed_hint, 0).show();
                    }
                }
            }
        }

        // Replaces the items and restores the previous selection by material id
        @Override
        public void setItems(List<?> list) {
            // The selected rows are taken before clearing because the new list may place the same
            // material at another index. For example, a material selected at 1 that moves to 2
            // after an ad insert is selected again at 2.
            List selected = this.getSelectedItems();
            this.clearSelection();
            super.setItems(list);
            if (selected != null && selected.size() > 0) {
                Iterator iterator = selected.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    // Ad and "no music" rows are selectable too, but only materials have an id.
                    if (!(item instanceof MusicMaterialInfo)) {
                        continue;
                    }
                    MusicMaterialInfo info = (MusicMaterialInfo) item;
                    int index = this.indexOfMaterialId(((FilterItem) info.getData()).id);
                    if (index >= 0) {
                        // Only the first row with that id is reselected.
                        this.setSelected(index, true);
                    }
                }
            }
        }

        /**
         * TextUtils.equals treats two null ids as equal, and the first match wins.
         */
        public int indexOfMaterialId(String id) {
            int count = this.getItemCount();

            for (int i = 0; i < count; ++i) {
                Object item = this.getItem(i);
                if (item instanceof MusicMaterialInfo && TextUtils.equals(((FilterItem) ((MusicMaterialInfo) item).getData()).id, id)) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * Every row can be selected, including ads and the "none" row. This is why setItems filters by
     * type.
     */
    class MusicAdapter extends MusicListAdapter {
        MusicAdapter(List<Object> list, int variableId) {
            super(list, variableId);
        }

        @Override
        public boolean isSelectable(int position) {
            return true;
        }
    }
}

/*
 * Lists the filter materials of one ExtraItem as download cards, with native ads mixed in, and
 * returns a downloaded filter to the host activity as its result. onActivityCreated sets up the
 * RecyclerView and registers a download listener whose TaskStore callbacks find rows by URL. It
 * then calls loadMaterials, which pairs each filter with an existing or fresh DownloadTask, and
 * showMaterials creates or refreshes the MaterialAdapter. Card clicks pass through an ad gate, a
 * VIP gate or a download step. A filter held back for VIP waits in pendingMaterial until the VIP
 * broadcast receiver, registered in onCreate, finishes with it or starts its download. onDestroy
 * undoes the receiver, the load and the download listener.
 */
package com.nordavik.app.modules.store.filters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.FullScreenAdListener;
import app.ads2.AdDisplayHelper;
import app.ads2.BaseAdFragment;
import app.analytics.EventTracker;
import app.adapter.BindingViewHolder;
import app.adapter.SimpleBindingAdapter;
import app.databinding.FilterListBinding2;
import app.databinding.MaterialItemBinding;

import com.taltevel.ads.formats.NativeAd2;
import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.model.MaterialInfo;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.utility.SizeProvider;
import com.nordavik.app.utility.UIHelper;
import com.nordavik.app.utility.ViewAnimator;
import com.nordavik.app.widgets.progressbutton.CircularProgressButton;

import app.display.CameraDisplay;
import app.download.DownloadTask;
import app.download.DownloadManager;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import multitype.MultiTypeAdapter;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import app.rx.RxSubscribeUtil;
import selectable.SelectableListAdapter;
import app.wire.ExtraItem;
import app.wire.FilterItem;
import app.starter.VipManager;

/**
 * Shows the filters of one ExtraItem as a list of download cards, with native ads mixed in.
 * When a downloaded filter is picked, the host activity finishes with that filter as its result.
 */
public class StoreFilterFragment extends BaseAdFragment {

  /**
   * Set in onCreateView; most methods dereference it, so they work only once the view exists.
   */
  private FilterListBinding2 binding;

  /**
   * Called from onCreateView, so it must be set before the view is created to take effect.
   */
  private ViewCreatedListener viewListener;
  private ExtraItem shelf;
  private MaterialAdapter adapter;
  /**
   * Backing list for the adapter, holding MaterialInfo rows and any NativeAd2 objects inserted by
   * showAdAt.
   */
  private List<Object> items = new ArrayList<>();

  /**
   * Cancelled before each new load and in onDestroy.
   */
  private Disposable loadDisposable;
  /**
   * Wraps downloadListener for DownloadManager; kept so that it can be removed again.
   */
  private FilterDownloadListener downloadObserver;

  // For download callback
  private FilterDownloadListener.TaskStore downloadListener = new FilterDownloadListener.TaskStore() {
    // The passed task is not stored; the row for the URL is only re-bound, and bindDownloadButton
    // then refreshes the task that the row holds.
    @Override
    public void saveTask(String url, DownloadTask downloadInfo) {
      if (adapter != null) {
        int index = adapter.findPositionByUrl(url);
        if (index >= 0) {
          adapter.notifyItemChanged(index);
        }
      }
    }

    // Returns the task held by the row with this URL. Returns null before the adapter exists or
    // when no row matches; the cast is sound because findPositionByUrl only returns MaterialInfo
    // positions.
    @Override
    public DownloadTask loadTask(String url) {
      if (adapter != null) {
        int index = adapter.findPositionByUrl(url);
        if (index >= 0) {
          MaterialInfo info = (MaterialInfo) adapter.getItem(index);
          return info.getDownloadInfo();
        }
      }
      return null;
    }
  };

  /**
   * Running sum of the vertical scroll deltas from onScrolled; scrollToMaterial treats it as the
   * current scroll offset.
   */
  private int scrollY;

  /**
   * Puts the filter, its local file path, name and URL into a RESULT_OK intent, then finishes the
   * host activity. Every caller reaches this only after reading STATUS_COMPLETED from a non-null
   * task, so getFilePath has a task to read.
   */
  private void finishWithMaterial(MaterialInfo info) {
    FilterItem filter = info.getData();
    EventTracker.logSelFilter(filter, "from_store");
    String localPath = info.getDownloadInfo().getFilePath();
    Intent data = new Intent();
    data.putExtra("EXTRA_FILTER_MATERIAL", filter);
    data.putExtra("EXTRA_FILTER_LOCAL_PATH", localPath);
    data.putExtra("EXTRA_FILTER_NAME", filter.name);
    data.putExtra("EXTRA_FILTER_DOWNLOAD_URL", filter.url);

    getActivity().setResult(Activity.RESULT_OK, data);
    getActivity().finish();

    new StringBuilder().append("setResult() name:").append(filter.name).append(" downloadUrl:")
        .append(filter.url).append("  localPath:").append(localPath);
  }

  /**
   * Does nothing before the first showMaterials has built the adapter.
   */
  private void updateEmptyState() {
    MultiTypeAdapter adapter = this.adapter;
    if (adapter == null) return;

    boolean isEmpty = adapter.getItemCount() == 0;
    binding.setListVisible(isEmpty);
  }

  /**
   * Cancels any earlier load, then builds one MaterialInfo per filter in shelf order. A download
   * DownloadManager already knows for the URL is reused, so running or finished downloads show
   * their state; otherwise a STATUS_NONE placeholder is made. For example, three filters with one
   * already downloaded give three rows, one carrying the found task.
   */
  private void loadMaterials(final ExtraItem shelf) {
    cancelTask(loadDisposable);
    loadDisposable = RxSubscribeUtil.subscribeSafely(Observable.just(shelf)
        .map(new Function<ExtraItem, List<MaterialInfo>>() {
          @Override public List<MaterialInfo> apply(ExtraItem cat) {
            List<MaterialInfo> list = new ArrayList<>(cat.materials.length);
            DownloadManager fdm = DownloadManager.getInstance();
            for (FilterItem filter : cat.materials) {
              DownloadTask task = fdm.findTask(filter.url);
              if (task == null) {
                task = new DownloadTask.Builder().url(filter.url).status(DownloadTask.STATUS_NONE).build();
              }
              list.add(new MaterialInfo(filter, task));
            }
            return list;
          }
        }), new Consumer<List<MaterialInfo>>() {
      @Override public void accept(List<MaterialInfo> infos) {
        // Replaces the whole contents, so ads inserted into the list earlier are dropped along
        // with the old materials.
        items.clear();
        items.addAll(infos);
        showMaterials(items);
      }
    });
  }

  /**
   * The shelf must not be null, because onActivityCreated reads its type and loadMaterials its
   * materials.
   */
  public static StoreFilterFragment newInstance(ExtraItem shelf, boolean forResult) {
    Bundle bundle = new Bundle();

    StoreFilterFragment fragment = new StoreFilterFragment();
    bundle.putParcelable("EXTRA_SHELF", shelf);
    bundle.putBoolean("EXTRA_FOR_RESULT", forResult);
    fragment.setArguments(bundle);

    return fragment;
  }

  /**
   * On the first call, creates the adapter over the list in selection mode 2 with every position
   * full span, registers binders for materials and ads, attaches it and lets the base class show
   * an ad it is holding. Later calls only pass the list through setItems. Both paths then refresh
   * the empty state.
   */
  private void showMaterials(List<Object> items) {
    if (binding.filtersList.getAdapter() == null) {
      MaterialItemBinder itemBinder = new MaterialItemBinder();
      adapter = new MaterialAdapter(items, 2) {
        @Override public boolean isFullSpan(int position) {
          return true;
        }
      };
      adapter.register(MaterialInfo.class, itemBinder);
      adapter.register(NativeAd2.class, new AdAdapter());
      binding.filtersList.setAdapter(adapter);
      showPendingAd();
    } else {
      adapter.setItems(items);
    }

    updateEmptyState();
  }

  @Override public int getLayoutRes() {
    return R.layout.store_ad_item;
  }

  @Override public String getPosition() {
    return "campaigin_store_new";
  }

  /**
   * The ad limit tracks the current list size: zero before materials load, and growing as each
   * inserted ad enlarges the list.
   */
  @Override public int getMaxAdCount() {
    return items.size();
  }

  @Override public int getSlotId() {
    return 8;
  }

  /**
   * Refused while the list is empty. Otherwise the ad goes in at index, which must lie in 0..size
   * or List.add throws IndexOutOfBoundsException, and the list is shown again.
   */
  @Override
  public boolean showAdAt(NativeAd2 wrapper, int index) {
    if (items.size() > 0) {
      items.add(index, wrapper);
      showMaterials(items);
      return true;
    }
    return false;
  }

  /**
   * Returns null before the view is created.
   */
  public RecyclerView getRecyclerView() {
    return binding != null ? binding.filtersList : null;
  }

  public interface ViewCreatedListener {
    void onViewCreated(View view);
  }

  /**
   * Material the user tried to get that needs VIP. It is set when the VIP dialog is shown, cleared
   * by every card click, and consumed by the next VIP broadcast.
   */
  MaterialInfo pendingMaterial = null;

  /**
   * Binds each material card: the download button by task status, the click gates, and a circular
   * reveal used for selection.
   */
  class MaterialItemBinder extends SimpleBindingAdapter<MaterialInfo, MaterialItemBinding> {

    private int cardWidth;
    private int cardHeight;

    /**
     * Non-null while a reveal runs; it is shared by all cards, so only one reveal plays at a time.
     */
    private AnimatorSet currentAnimator;

    {
      cardWidth = SizeProvider.getStoreCardWidth();
      cardHeight = SizeProvider.getStoreCardHeight();
    }

    private boolean isAdRequired(MaterialInfo info) {
      return UIHelper.needSeeAd(info.getData());
    }

    /**
     * Marks the new task STARTED at once, so the re-bind shows the indeterminate button before any
     * progress arrives. It then attaches the task to the row, redraws it and logs the download
     * with the given source tag.
     */
    final void startDownload(MaterialInfo info, int position, String from) {
      FilterItem filter = info.getData();
      String downloadUrl = filter.url;
      DownloadTask task = DownloadManager.getInstance().download(downloadUrl);
      task.setStatus(DownloadTask.STATUS_STARTED);

      new StringBuilder().append("start download:").append(downloadUrl).append("  downloadInfo:")
          .append(task);

      info.setDownloadInfo(task);
      getAdapter().notifyItemChanged(position);

      EventTracker.logFilterDownload(info.getData(), "from_store", from);
    }

    /**
     * Runs a circular clip on the thumbnail centred on the overlay. The radius is the
     * centre-to-corner distance minus 2dp: a 200x100 px overlay gives cx 100, cy 50 and hypot
     * 111.8, less the offset. Revealing shrinks the thumbnail from that radius to 0 to uncover the
     * overlay; hiding grows it back. onEnd runs from onAnimationEnd.
     */
    private void animateReveal(final BindingViewHolder<MaterialItemBinding> holder,
        final boolean reveal, final Runnable onEnd) {
      // A tap during a running reveal is dropped rather than queued.
      if (currentAnimator != null) return;

      MaterialItemBinding binding = holder.getBinding();
      final ImageView thumbnail = binding.thumbnailView;
      final ImageView overlay = binding.coverImage;

      final TextView durationText = binding.durationText;

      final int cx = overlay.getWidth() / 2;
      final int cy = overlay.getHeight() / 2;
      final int offset = CameraDisplay.dpToPx(CameraApp.getInstance(), 2);
      final float endRadius = (float) Math.hypot(cx, cy) - offset;

      Animator anim = ViewAnimationUtils.createCircularReveal(thumbnail, cx, cy,
          reveal ? endRadius : 0F, reveal ? 0F : endRadius);
      anim.setDuration(400).setInterpolator(ViewAnimator.easeOutInterpolator);

      currentAnimator = new AnimatorSet();
      currentAnimator.playTogether(anim);
      currentAnimator.addListener(new AnimatorListenerAdapter() {
        // Clears the shared animator so that later taps can start a new reveal.
        @Override public void onAnimationCancel(Animator animation) {
          currentAnimator.removeListener(this);
          currentAnimator = null;
        }

        @Override public void onAnimationStart(Animator animation) {
          if (reveal) {
            overlay.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.GONE);
          } else {
            thumbnail.setVisibility(View.VISIBLE);
          }
        }

        @Override public void onAnimationEnd(Animator animation) {
          currentAnimator.removeListener(this);
          currentAnimator = null;

          if (reveal) {
            thumbnail.setVisibility(View.INVISIBLE);
          } else {
            overlay.setVisibility(View.GONE);
          }

          if (onEnd != null) onEnd.run();
        }
      });
      currentAnimator.start();
    }

    /**
     * Refreshes the row's task, then configures the button by status. PAUSED, FAILED and NONE get
     * an idle button whose click, after a network check, runs the ad, VIP or download gate.
     * STARTED and DOWNLOADING disable clicks, and COMPLETED gets a click that returns the filter.
     */
    private void bindDownloadButton(final MaterialInfo info, CircularProgressButton button,
        final int position) {
      DownloadTask downloadInfo = info.getDownloadInfo();
      if (downloadInfo != null) {
        downloadInfo.refresh();
      }

      // A row without a task is treated as not downloaded.
      int status = downloadInfo != null ? downloadInfo.getStatus() : DownloadTask.STATUS_NONE;

      // Unknown status codes leave the button untouched.
      switch (status) {
        case DownloadTask.STATUS_PAUSED:
        case DownloadTask.STATUS_FAILED:
        case DownloadTask.STATUS_NONE: {
          button.setIndeterminateProgressMode(false);
          button.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
          button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Clearing first keeps an earlier VIP-blocked pick from being completed by a later
              // broadcast.
              pendingMaterial = null;
              UIHelper.performNetworkAction(new Runnable() {
                @Override public void run() {
                  final FilterItem filter = info.getData();
                  // The ad gate is checked before the VIP gate. The download starts only in
                  // onRewarded, which also records the material as ad-seen.
                  if (UIHelper.needSeeAd(filter)) {
                    AdDisplayHelper.showAdIfAllowed(getContext(), 2,
                        new FullScreenAdListener() {
                          @Override
                          public void onRewarded(Bundle bundle) {
                            startDownload(info, position, "showad");
                            UIHelper.saveHadShowAdMaterialId(filter.id);
                          }
                        }, "filter_store");
                  } else if (UIHelper.needBecomeVip(filter)) {
                    pendingMaterial = info;
                    showVipDialog();
                  } else {
                    startDownload(info, position, "todownload");
                  }
                }
              });
            }
          });
          // The toast appears when a failed row is bound, and that row still carries the retry
          // click set above.
          if (status == DownloadTask.STATUS_FAILED) {
            Toast.makeText(CameraApp.getInstance(), R.string.download_failed_hint,
                Toast.LENGTH_SHORT).show();
          }
        }
        break;
        case DownloadTask.STATUS_STARTED:
          // shows an indeterminate button
          button.setIndeterminateProgressMode(true);
          // Progress 50 is passed along with indeterminate mode set on.
          button.setProgress(50);
          button.setOnClickListener(null);
          break;
        case DownloadTask.STATUS_DOWNLOADING: {
          // Doubles keep the ratio from truncating: 300 of 1200 bytes gives 0.25, so 25. Unknown
          // sizes (zero) fall back to indeterminate mode.
          double cur = downloadInfo.getDownloadedBytes();
          double total = downloadInfo.getTotalBytes();
          if (cur > 0 && total > 0) {
            button.setIndeterminateProgressMode(false);
            button.setProgress((int) ((cur / total) * 100));
          } else {
            button.setIndeterminateProgressMode(true);
          }
          button.setOnClickListener(null);
        }
        break;
        case DownloadTask.STATUS_COMPLETED: {
          button.setIndeterminateProgressMode(false);
          button.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
          button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              pendingMaterial = null;
              final FilterItem filter = info.getData();
              // Same ad-then-VIP order as the idle click. After a rewarded ad the row is only
              // redrawn; returning the filter takes another click.
              if (UIHelper.needSeeAd(filter)) {
                AdDisplayHelper.showAdIfAllowed(getContext(), 2,
                    new FullScreenAdListener() {
                      @Override
                      public void onRewarded(Bundle bundle) {
                        getAdapter().notifyItemChanged(position);
                        UIHelper.saveHadShowAdMaterialId(filter.id);
                      }
                    }, "filter_store");
              } else if (UIHelper.needBecomeVip(filter)) {
                pendingMaterial = info;
                showVipDialog();
              } else {
                finishWithMaterial(info);
              }
            }
          });
        }
      }
    }

    @Override protected int getLayoutRes() {
      return R.layout.store_filter_item;
    }

    @Override protected int getBindingVariable() {
      return 25;
    }

    @Override protected void bindItem(final BindingViewHolder<MaterialItemBinding> holder,
        final MaterialInfo info) {
      final int position = getPosition(holder);
      final boolean selected = adapter.isSelected(position);

      final MaterialItemBinding binding = holder.getBinding();
      binding.setSelectedState(selected);

      binding.setState(cardWidth);
      binding.setProgressValue(cardHeight);

      // The button is bound before super.bindItem sets the item variable on the binding.
      bindDownloadButton(info, binding.downloadButton, position);

      binding.setLoading(isAdRequired(info));
      binding.setDownloaded(UIHelper.isVipMaterial(info.getData()));

      super.bindItem(holder, info);

      // A tap on the cover reuses the button's current click, so both go through the same gates.
      binding.coverContainer.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          binding.downloadButton.performClick();
        }
      });

      // The selection flag and position are read at bind time. The toggle runs only as the
      // reveal's end action.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          animateReveal(holder, selected, new Runnable() {
            @Override public void run() {
              adapter.toggleSelection(position);
            }
          });
        }
      });
    }
  }

  /**
   * Selectable adapter over the mixed list. Its lookups by id or URL skip ad rows and return the
   * first match, and scroll offsets are estimated from one measured row height.
   */
  class MaterialAdapter extends SelectableListAdapter {

    private int itemHeight;
    private int spacing = CameraDisplay.dpToPx(CameraApp.getInstance(), 16);

    public MaterialAdapter(List<?> data, int mode) {
      super(data, mode);
    }

    /**
     * Assumes equal row heights and is 0 per row until a row is measured. For example, itemHeight
     * 300 and spacing 48 px (16dp at density 3) give 696 for position 2.
     */
    public int getOffsetForPosition(int position) {
      return (itemHeight + spacing) * position;
    }

    /**
     * Returns -1 when no material has the id.
     */
    public int findPositionById(String id) {
      final int n = getItemCount();
      for (int i = 0; i < n; ++i) {
        Object object = getItem(i);
        if (object instanceof MaterialInfo) {
          MaterialInfo info = (MaterialInfo) object;
          if (TextUtils.equals(info.getData().id, id)) {
            return i;
          }
        }
      }

      return -1;
    }

    public int findPositionByUrl(String url) {
      final int n = getItemCount();
      for (int i = 0; i < n; ++i) {
        Object object = getItem(i);
        if (object instanceof MaterialInfo) {
          MaterialInfo info = (MaterialInfo) object;
          if (TextUtils.equals(info.getData().url, url)) {
            return i;
          }
        }
      }
      return -1;
    }

    /**
     * Same search as findPositionById, returning the row object or null.
     */
    public MaterialInfo findMaterialById(String id) {
      MaterialInfo result = null;
      final int n = getItemCount();
      for (int i = 0; i < n; ++i) {
        Object object = getItem(i);
        if (object instanceof MaterialInfo) {
          MaterialInfo info = (MaterialInfo) object;
          if (TextUtils.equals(info.getData().id, id)) {
            return info;
          }
        }
      }
      return result;
    }

    /**
     * Once an attached row has laid out, its height is stored, so the most recently measured row
     * sets itemHeight. The rows at position 0 and NO_POSITION (-1) are not measured.
     */
    @Override public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
      super.onViewAttachedToWindow(holder);

      int position = holder != null ? holder.getAdapterPosition() : -1;
      if (position > 0) {
        UIHelper.onViewPreDrawCallback(holder.itemView, new Runnable() {
          @Override public void run() {
            itemHeight = holder.itemView.getHeight();
          }
        });
      }
    }
  }

  /**
   * Scrolls by the estimated offset minus the tracked scrollY. An offset of 696 with scrollY 200
   * scrolls down 496; a negative distance scrolls up. An unknown id does nothing.
   */
  public void scrollToMaterial(final String id) {
    if (adapter != null) {
      int position = adapter.findPositionById(id);
      if (position >= 0) {
        int distance = adapter.getOffsetForPosition(position)
            - scrollY;
        binding.filtersList.smoothScrollBy(0, distance);
      }
    }
  }

  /**
   * Confirming logs choice 1 and opens the VIP screen; cancelling logs choice 2. pendingMaterial
   * stays set either way.
   */
  public final void showVipDialog() {
    UIHelper.showDialog(getActivity(), null,
        getString(R.string.filter_become_vip_for_download), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventTracker.logBecomeVipDialog("store_filter", 1);
            VipActivity.start(getActivity(), "sourceFilterStore");
          }
        }, new View.OnClickListener() {
          @Override public void onClick(View v) {
            EventTracker.logBecomeVipDialog("store_filter", 2);
          }
        });
  }

  /**
   * Acts only when a material is pending and the user is now VIP. A finished download returns the
   * filter; otherwise it starts the download the way startDownload does, but without a row
   * position. pendingMaterial is cleared in every case, so one broadcast consumes it.
   */
  private BroadcastReceiver vipReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (pendingMaterial != null && VipManager.getInstance().isVipUser()) {
        DownloadTask task = pendingMaterial.getDownloadInfo();
        int status = task != null ? task.getStatus() : DownloadTask.STATUS_NONE;
        if (status == DownloadTask.STATUS_COMPLETED) {
          // If download done, finished activity for result.
          finishWithMaterial(pendingMaterial);
        } else {
          // If is vip, and not download yet, start download now.
          String downloadUrl = pendingMaterial.getData().url;
          task = DownloadManager.getInstance().download(downloadUrl);
          task.setStatus(DownloadTask.STATUS_STARTED);
          pendingMaterial.setDownloadInfo(task);
          EventTracker.logFilterDownload(pendingMaterial.getData(), "from_store", "todownload");
        }
      }
      pendingMaterial = null;
      // Redraws every row, since the pending row's position is not known here.
      if (adapter != null) adapter.notifyDataSetChanged();
    }
  };

  /**
   * Handles a material chosen by id from outside the list: a finished download with no ad due
   * returns it at once.
   */
  public void onMaterialClicked(String id) {
    final MaterialAdapter adapter = this.adapter;
    final MaterialInfo info = null != adapter ? adapter.findMaterialById(id) : null;
    if (info != null) {
      DownloadTask task = info.getDownloadInfo();
      boolean needSeeAd = UIHelper.needSeeAd(info.getData());
      int status = task != null ? task.getStatus() : DownloadTask.STATUS_NONE;
      // Picks finish at once only with status -3 (downloaded) and no ad required. Any other pick
      // just scrolls to the row.
      if (status == DownloadTask.STATUS_COMPLETED
          && !needSeeAd) {
        finishWithMaterial(info);
      } else {
        scrollToMaterial(id);
      }
    } else {
      Toast.makeText(CameraApp.getInstance(), "未找到相应Material", Toast.LENGTH_SHORT).show();
    }
  }

  public void setViewCreatedListener(ViewCreatedListener listener) {
    this.viewListener = listener;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle bundle = getArguments();
    shelf = bundle.getParcelable("EXTRA_SHELF");

    // A zero change duration stops the frequent progress re-binds from cross-fading each card.
    binding.filtersList.getItemAnimator().setChangeDuration(0L);
    binding.filtersList.setLayoutManager(new LinearLayoutManager(getContext(),
        LinearLayoutManager.VERTICAL, false));

    Drawable divider = getResources().getDrawable(R.drawable.list_item_space_16dp);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
        DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(divider);
    binding.filtersList.addItemDecoration(itemDecoration);
    binding.filtersList.setHasFixedSize(true);

    binding.filtersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollY += dy;
      }

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      }
    });

    // Removing the previous observer first leaves only one registered when this callback runs
    // again.
    if (downloadObserver != null) DownloadManager.getInstance().removeListener(downloadObserver);
    downloadObserver = new FilterDownloadListener(downloadListener);
    DownloadManager.getInstance().addListener(downloadObserver);

    loadMaterials(shelf);

    // Ads are requested only for shelf type 0, and only when none is loaded yet.
    if (shelf.type == 0 && !isAdLoaded()) {
      loadAd();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered here and unregistered in onDestroy, so the receiver outlives view recreation.
    VipManager.getInstance().registerReceiver(vipReceiver);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.store_filters_list, null, false);
    View root = binding.getRoot();

    // The listener gets the root before the fragment manager attaches it.
    if (viewListener != null)
      viewListener.onViewCreated(root);

    return root;
  }

  /**
   * Stops VIP broadcasts, any pending material load, and download callbacks, which all refer to
   * this fragment's adapter and state.
   */
  @Override public void onDestroy() {
    VipManager.getInstance().unregisterReceiver(vipReceiver);
    super.onDestroy();
    cancelTask(loadDisposable);
    DownloadManager.getInstance().removeListener(downloadObserver);
  }
}

/*
 * Abstract grid of media items and date headers. Subclasses provide the action-mode menu and
 * initViews, and push rows through setMediaList. onCreateView inflates the layout and reads the
 * source rect, onActivityCreated builds a four-column grid, and the first setMediaList creates the
 * adapter, drag selection and an optional grow-in animation from that rect. A long press opens an
 * action mode whose menu deletes, favorites or unfavorites the selection through Rx chains, then
 * ends the mode. When the photo viewer returns, handleActivityResult scrolls near the last viewed
 * item and holds the enter transition until layout. The callback from getResultLauncher then maps
 * the shared element to that item's thumbnail.
 */
package app.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.core.util.Pair;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.modules.gallery.GalleryManager;
import com.nordavik.app.modules.gallery.PhotosWatcherActivity;
import com.nordavik.app.modules.gallery.model.DateSection;
import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.modules.home.HomeActivity;
import com.nordavik.app.utility.FileOpener;
import com.nordavik.app.utility.SizeProvider;
import com.nordavik.app.utility.UIHelper;
import com.nordavik.app.utility.ViewAnimator;
import com.nordavik.app.widgets.ImageViewEx;
import com.nordavik.app.widgets.LoadingLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import app.databinding.AbstractDateHeaderBinding;
import app.databinding.BasePhotosBinding;
import app.databinding.MediaItemBinding;
import app.display.CameraDisplay;
import app.gesture.ActivityResultHost;
import app.gesture.BaseFragment;
import androidx.core.view.ViewCompat;
import app.adapter.BindingViewHolder;
import app.adapter.SimpleBindingAdapter;
import app.rx.IgnoreErrorConsumer;
import app.rx.RxSubscribeUtil;
import selectable.SelectableListAdapter;
import androidx.core.app.SharedElementCallback;

public abstract class BasePhotosFragment extends BaseFragment implements ActivityResultHost {
    protected BasePhotosBinding binding;

    /**
     * Null until the first setMediaList call; later calls reuse the same instance.
     */
    protected PhotosAdapter adapter;
    /**
     * Non-null only while selection mode is active; click handling checks it to tell selection
     * taps from opening an item.
     */
    protected ActionMode actionMode;
    protected DragSelectionProcessor selectionTracker;
    protected DragSelectTouchListener selectionTouchListener;
    protected GridSpacingItemDecoration spacingDecoration;
    /**
     * Screen rect of the cell this grid was opened from, read from the arguments; when it is null,
     * both the enter and exit transforms are skipped.
     */
    protected Rect sourceBounds;
    /**
     * Extras from the viewer's result, stored by handleActivityResult and cleared after one
     * shared-element mapping.
     */
    protected Bundle reenterArgs;

    /**
     * Running enter animation; it is nulled when the animation ends or is cancelled, so onDestroy
     * cancels only one that is still running.
     */
    private AnimatorSet sharedAnimator;

    protected ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflate = mode.getMenuInflater();
            menuInflate.inflate(getMenuResId(), menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Every action is ignored when nothing is selected, and each click reports itself
            // handled by returning true.
            int selectedCount = adapter.getSelectedCount();
            switch (item.getItemId()) {
                case R.id.menu_item_delete:
                    if (selectedCount > 0) {
                        final List<MediaInfo> items = adapter.getSelectedItems();
                        confirmDelete(getString(R.string.photos_confirm_delete_message), items);
                    }
                    break;
                case R.id.menu_item_favorite:
                    if (selectedCount > 0) {
                        // The selection is taken when the item is tapped. map turns it into a set
                        // of file paths, so duplicate paths collapse to one, before adding them to
                        // favorites. On success a toast shows, the mode ends and the selection is
                        // cleared.
                        RxSubscribeUtil.subscribeWithErrorHandler(Observable.just(adapter.<MediaInfo>getSelectedItems())
                                .map(new Func1<List<MediaInfo>, Integer>() {
                                    @Override
                                    public Integer call(List<MediaInfo> items) {
                                        HashSet<String> paths = new HashSet<>(items.size());
                                        for (MediaInfo item : items) {
                                            paths.add(item.getFilePath());
                                        }
                                        return GalleryManager.getInstance().addFavorites(paths);
                                    }
                                }), new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                Toast.makeText(CameraApp.getInstance(), R.string.photos_favorite_success_toast,
                                        Toast.LENGTH_SHORT).show();
                                actionMode.finish();
                                adapter.clearSelection();
                            }
                        }, new IgnoreErrorConsumer());
                    }
                    break;
                case R.id.menu_item_unfavorite:
                    if (selectedCount > 0) {
                        // Same chain as favorite, but it removes the paths and shows no toast.
                        RxSubscribeUtil.subscribeWithErrorHandler(Observable.just(adapter.<MediaInfo>getSelectedItems())
                                .map(new Func1<List<MediaInfo>, Integer>() {
                                    @Override
                                    public Integer call(List<MediaInfo> items) {
                                        HashSet<String> paths = new HashSet<>(items.size());
                                        for (MediaInfo item : items) {
                                            paths.add(item.getFilePath());
                                        }
                                        return GalleryManager.getInstance().removeFavorites(paths);
                                    }
                                }), new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                actionMode.finish();
                                adapter.clearSelection();
                            }
                        }, new IgnoreErrorConsumer());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // finish() lands here, so ending the mode always clears the selection and resets
            // actionMode to null.
            adapter.clearSelection();
            actionMode = null;
        }
    };

    /**
     * Plays the enter transform in reverse (last argument true) over 350 ms, from the grid's
     * current rect back to sourceBounds, while the container background animates between -1 and 0,
     * the reverse of the enter order.
     */
    private void runExitAnimation() {

        if (sourceBounds != null) {
            binding.photosList.setPivotX(0f);
            binding.photosList.setPivotY(0f);
            Rect targetBounds = new Rect();
            UIHelper.fillViewRect(binding.photosList, targetBounds);
            ObjectAnimator oa = ViewAnimator.transformBetween(binding.photosList,
                    sourceBounds, targetBounds, true);
            oa.setDuration(350);
            oa.setInterpolator(ViewAnimator.easeOutInterpolator);

            View parentView = null;
            // The view has already left its container here (AndroidX Fragment 1.3 removes it
            // before onDestroyView), so the container is found by the id it was added to.
            ViewParent parent = (ViewParent) getParentFragment().getView().findViewById(getId());
            // If no view with this fragment's id is found, the colour animation still runs but
            // changes nothing.
            if (parent != null) {
                parentView = (View) parent;
            }
            final View finalParentView = parentView;
            ValueAnimator va = ViewAnimator.animateObjects(350, ViewAnimator.easeOutInterpolator,
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (finalParentView != null) {
                                finalParentView.setBackgroundColor((Integer) animation.getAnimatedValue());
                            }
                        }
                    }, null, -1, 0);
            // This set lives only in a local, not in sharedAnimator.
            AnimatorSet mTransformAnim = new AnimatorSet();
            mTransformAnim.playTogether(oa, va);
            mTransformAnim.start();
        }
    }

    /**
     * Shows a confirmation dialog; only the positive button starts deletion, and cancel just
     * dismisses it.
     */
    private AlertDialog confirmDelete(String deleteMessageText,
                                      final List<MediaInfo> items) {

        final AlertDialog deleteDialog = new AlertDialog.Builder(getContext())
                .setMessage(deleteMessageText)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        RxSubscribeUtil.subscribeWithErrorHandler(Observable.just(items)
                                .map(new Func1<List<MediaInfo>, Integer>() {
                                    @Override
                                    public Integer call(List<MediaInfo> items) {
                                        // Each item gets its own one-element id list and its own
                                        // delete call, and the returned counts are summed. For
                                        // example, two images and one video make three calls;
                                        // items that are neither type are skipped.
                                        int deleteCount = 0;
                                        int size = items.size();
                                        for (int i = 0; i < size; i++) {
                                            MediaInfo item = items.get(i);
                                            List<Long> imageIds = new ArrayList<>();
                                            List<Long> videoIds = new ArrayList<>();
                                            switch (item.getType()) {
                                                case IMAGE:
                                                    imageIds.add(item.getId());
                                                    break;
                                                case VIDEO:
                                                    videoIds.add(item.getId());
                                                    break;
                                                default:
                                                    break;
                                            }
                                            if (imageIds.size() > 0) {
                                                deleteCount += MediaLoader.getInstance().deleteImages(imageIds);
                                            }
                                            if (videoIds.size() > 0) {
                                                deleteCount += MediaLoader.getInstance().deleteVideos(videoIds);
                                            }
                                        }
                                        return deleteCount;
                                    }
                                }), new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                // After deletion, success ends the mode and clears the selection,
                                // the same as the favorite actions.
                                actionMode.finish();
                                adapter.clearSelection();
                            }
                        }, new IgnoreErrorConsumer());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        deleteDialog.show();
        return deleteDialog;
    }

    public abstract int getMenuResId();

    public void setMediaList(List<?> items) {
        // The RecyclerView having no adapter marks the first call for this view. Only then are the
        // adapter, item binders, drag-select processor and touch listener created, so they exist
        // once per view.
        if (binding.photosList.getAdapter() == null) {
            adapter = new PhotosAdapter(items);

            adapter.register(MediaInfo.class, new MediaItemBinder());
            adapter.register(DateSection.class, new DateSectionBinder());

            binding.photosList.setAdapter(adapter);

            // The processor reads selection state through isSelected and getSelection and writes
            // ranges through setSelectedRange, and the action-mode title is refreshed after each
            // drag step.
            selectionTracker = new DragSelectionProcessor(new DragSelectionProcessor.ISelectionHandler() {
                @Override
                public void updateSelection(int size, int position, boolean selected, boolean user) {
                    adapter.setSelectedRange(size, position, selected);
                    updateActionModeTitle();
                }
                @Override
                public boolean isSelected(int position) {
                    return adapter.isSelected(position);
                }
                @Override
                public HashSet<Integer> getSelection() {
                    return adapter.getSelectedPositions();
                }
            }).withMode(DragSelectionProcessor.Mode.FirstItemDependent);
            selectionTouchListener = new DragSelectTouchListener().withSelectListener(selectionTracker);
            binding.photosList.addOnItemTouchListener(selectionTouchListener);

            // Animates only on a fresh open from a cell, not after a restore. It waits for
            // pre-draw so the grid has measured bounds, and bails out if the root view or its
            // parent is already gone.
            if (sourceBounds != null && !isRestored()) {
                UIHelper.onViewPreDrawCallback(binding.photosList, new Runnable() {
                    @Override
                    public void run() {
                        final View rootView = getView();
                        if (null == rootView) {
                            return;
                        }

                        ViewParent parentViewGroup = rootView.getParent();
                        if (parentViewGroup == null) {
                            return;
                        }
                        final View parentView = (View) parentViewGroup;

                        binding.photosList.setPivotX(0f);
                        binding.photosList.setPivotY(0f);
                        Rect targetBounds = new Rect();
                        UIHelper.fillViewRect(binding.photosList, targetBounds);

                        // Grows the grid from sourceBounds to its own rect over 350 ms while the
                        // parent background animates from 0 to -1 over 250 ms.
                        ObjectAnimator oa = ViewAnimator.transformBetween(binding.photosList,
                                sourceBounds, targetBounds, false);
                        oa.setDuration(350);
                        oa.setInterpolator(ViewAnimator.easeOutInterpolator);

                        ValueAnimator va = ViewAnimator.animateObjects(250, ViewAnimator.easeOutInterpolator,
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        parentView.setBackgroundColor((Integer) animation.getAnimatedValue());
                                    }
                                }, null, 0, -1);

                        sharedAnimator = new AnimatorSet();
                        sharedAnimator.playTogether(oa, va);
                        sharedAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                sharedAnimator = null;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                sharedAnimator = null;
                            }
                        });

                        sharedAnimator.start();
                    }
                });
            }
        } else {
            // Later lists only replace the items, keeping the selection tracker and listeners
            // created on the first call.
            adapter.setItems(items);
        }
    }

    /**
     * Shows the selected count as the title, for example "3" with three cells selected; it does
     * nothing before selection mode or the adapter exists.
     */
    protected void updateActionModeTitle() {
        if (actionMode == null || adapter == null) {
            return;
        }
        int selectedItemCount = adapter.getSelectedCount();
        actionMode.setTitle(String.valueOf(selectedItemCount));
    }

    @Override
    public SharedElementCallback getResultLauncher() {
        // A new callback is built on each call. With reenterArgs set, the return mapping uses the
        // viewer's current item. Otherwise the status and navigation bar backgrounds are added
        // under their transition names.
        return new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (reenterArgs != null) {
                    String currentPath = reenterArgs.getString("EXTRA_CURRENT_PATH");
                    // The index counts date headers, since it is an adapter position.
                    int reenterIndex = adapter.indexOfMediaPath(currentPath);
                    if (reenterIndex >= 0) {
                        MediaInfo item = (MediaInfo) adapter.getItem(reenterIndex);
                        String imagePath = item.getFilePath();
                        // bindItem tags each thumbnail with its file path, so only a cell
                        // currently attached to the list is found; if it is not found, the
                        // incoming mapping is left unchanged.
                        View newSharedElement = binding.photosList.findViewWithTag(imagePath);
                        if (newSharedElement != null) {
                            names.clear();
                            names.add(imagePath);
                            sharedElements.clear();
                            sharedElements.put(imagePath, newSharedElement);
                        }
                    } else {
                        // The viewer's item is no longer in the list, so all shared elements are
                        // removed and none animates back.
                        names.clear();
                        sharedElements.clear();
                    }
                    reenterArgs = null;
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        View navigationBar = activity.findViewById(android.R.id.navigationBarBackground);
                        View statusBar = activity.findViewById(android.R.id.statusBarBackground);

                        if (navigationBar != null) {
                            names.add(ViewCompat.getTransitionName(navigationBar));
                            sharedElements.put(ViewCompat.getTransitionName(navigationBar), navigationBar);
                        }
                        if (statusBar != null) {
                            names.add(ViewCompat.getTransitionName(statusBar));
                            sharedElements.put(ViewCompat.getTransitionName(statusBar), statusBar);
                        }
                    }
                }
            }
        };
    }

    public abstract void initViews();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.photosList.setHasFixedSize(true);
        // Four spans per row; the span lookup gives a DateSection all four spans and a media item
        // one. For example, a header followed by six items lays out as a header row, a row of four
        // and a row of two.
        final GridLayoutManager glm = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = adapter.getItem(position);
                if (item instanceof DateSection) {
                    return 4;
                }
                return 1;
            }
        });

        binding.photosList.setLayoutManager(glm);
        int space = CameraDisplay.getDimensionPixelSize(getContext(), R.dimen.photos_grid_item_space);
        // The same pixel spacing is passed for both gap arguments, with four columns to match the
        // layout manager.
        spacingDecoration = new GridSpacingItemDecoration(4, space, space, glm);
        binding.photosList.addItemDecoration(spacingDecoration);

        RecyclerView.ItemAnimator itemAnimator = binding.photosList.getItemAnimator();
        // With no change duration, rebinds such as selection toggles redraw at once rather than
        // crossfading.
        itemAnimator.setChangeDuration(0);

        SizeProvider sizeProvider = SizeProvider.getInstance();
        sizeProvider.getPhotoPlayLayer();

        // Called last, so subclasses see the layout manager and decoration already installed.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (BasePhotosBinding) DataBindingUtil.inflate(inflater, R.layout.photos, null, false);

        binding.loadingLayout.setOnEmptyViewListener(new LoadingLayout.OnEmptyViewListener() {
            @Override
            public void onEmptyViewCreated(View emptyView) {
                // The empty view's image opens HomeActivity with SINGLE_TOP and finishes the
                // current activity.
                final View toCameraBtn = emptyView.findViewById(R.id.empty_image);
                if (toCameraBtn != null) {
                    toCameraBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                Intent i = new Intent(getActivity(), HomeActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                                activity.finish();
                            }
                        }
                    });
                }
            }
        });

        // The arguments must be non-null; a missing EXTRA_SOURCE_BOUNDS leaves sourceBounds null,
        // which disables both transforms.
        Bundle args = getArguments();
        sourceBounds = (Rect) args.getParcelable("EXTRA_SOURCE_BOUNDS");
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling fires onAnimationCancel, which also clears the field.
        if (sharedAnimator != null) {
            sharedAnimator.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after the view has been detached from its container, which is why runExitAnimation
        // looks the container up by id.
        runExitAnimation();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Being hidden ends any selection mode and clears the selection.
        if (!isVisibleToUser) {
            if (actionMode != null) {
                actionMode.finish();
                adapter.clearSelection();
            }
        }
    }

    @Override
    public void handleActivityResult(int resultCode, Intent data) {
        // Kept for the shared-element callback, which reads EXTRA_CURRENT_PATH from it and then
        // clears it.
        this.reenterArgs = new Bundle(data.getExtras());

        String startPath = reenterArgs.getString("EXTRA_START_PATH");
        String currentPath = reenterArgs.getString("EXTRA_CURRENT_PATH");
        // Scrolling needs both paths and an adapter; otherwise the enter transition is not
        // postponed.
        if (!TextUtils.isEmpty(startPath) && !TextUtils.isEmpty(currentPath)
                && adapter != null) {

            binding.photosList.clearOnScrollListeners();
            int startPos = adapter.indexOfMediaPath(startPath);
            int currentPos = adapter.indexOfMediaPath(currentPath);
            new StringBuilder().append("PhotosFragment-->onActivityReenter() startPos:").append(startPos)
                    .append("  currentPos:").append(currentPos);
            // Overshoot by one grid row in the direction the viewer moved.
            if (currentPos > startPos) {
                // For example, start 10 and current 20 gives 24; with 22 items the clamp gives 21.
                // Start 10 and current 3 gives -1, which clamps to 0. If neither path is found,
                // both indexes are -1 and the result clamps to 0.
                currentPos += 4;
            } else {
                currentPos -= 4;
            }
            int clampPos = Math.max(0, Math.min(currentPos, adapter.getItemCount() - 1));
            new StringBuilder().append("PhotosFragment-->onActivityReenter() scrollToPosition:").append(currentPos)
                    .append("  clampPos:").append(clampPos);
            binding.photosList.scrollToPosition(clampPos);
            binding.photosList.requestLayout();
            // The enter transition is held until the next pre-draw, so the scrolled thumbnail
            // exists when the shared-element callback looks it up.
            getActivity().supportPostponeEnterTransition();
            UIHelper.onViewPreDrawCallback(binding.photosList, new Runnable() {
                @Override
                public void run() {
                    getActivity().supportStartPostponedEnterTransition();
                }
            });
        }
    }

    /**
     * Holds a mixed list of MediaInfo rows and DateSection headers; only MediaInfo rows can be
     * selected.
     */
    private class PhotosAdapter extends SelectableListAdapter {

        public PhotosAdapter(List<?> initialValues) {
            super(initialValues);
        }

        /**
         * Linear scan that returns an adapter position, with headers counted. For example, with
         * [section, A, B], B gives 2. An empty path or no match gives -1.
         */
        public int indexOfMediaPath(String path) {
            if (TextUtils.isEmpty(path)) {
                return -1;
            }
            int count = this.items.size();
            for (int index = 0; index < count; index++) {
                Object item = this.items.get(index);
                if (item instanceof MediaInfo) {
                    if (TextUtils.equals(((MediaInfo) item).getFilePath(), path)) {
                        return index;
                    }
                }
            }
            return -1;
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Items and contents are both compared by media id only, and any pair involving a
            // header compares unequal.
            if (oldItem instanceof MediaInfo && newItem instanceof MediaInfo) {
                MediaInfo oldMediaInfo = (MediaInfo) oldItem;
                MediaInfo newMediaInfo = (MediaInfo) newItem;
                return oldMediaInfo.getId() == newMediaInfo.getId();
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            if (oldItem instanceof MediaInfo && newItem instanceof MediaInfo) {
                MediaInfo oldMediaInfo = (MediaInfo) oldItem;
                MediaInfo newMediaInfo = (MediaInfo) newItem;
                return oldMediaInfo.getId() == newMediaInfo.getId();
            }
            return false;
        }

        @Override
        public boolean isSelectable(int position) {
            if (position >= 0 && position < getItemCount()) {
                return this.items.get(position) instanceof MediaInfo;
            }
            return false;
        }

        /**
         * Returns media rows without headers, in list order. Positions therefore differ from
         * adapter positions: with [section, A, B, section, C], C is at 2 here but at 4 in the
         * adapter.
         */
        public ArrayList<MediaInfo> getMediaItems() {
            ArrayList<MediaInfo> ret = new ArrayList<>(items.size());
            for (Object item : items) {
                if (item instanceof MediaInfo) {
                    ret.add((MediaInfo) item);
                }
            }
            return ret;
        }
    }

    private class MediaItemBinder extends SimpleBindingAdapter<MediaInfo, MediaItemBinding> {

        /**
         * Colour filter applied over a selected thumbnail; a filter value of 0 removes it on
         * unselected cells.
         */
        private int dimColor = CameraApp.getInstance().getResources().getColor(R.color.black_alpha_40);

        @Override
        protected int getLayoutRes() {
            return R.layout.photo_item;
        }
        @Override
        protected int getBindingVariable() {
            return 21;
        }

        @Override
        protected void bindItem(final BindingViewHolder<MediaItemBinding> holder, final MediaInfo item) {
            // Checked state and dimming come from the adapter's selection at the holder's current
            // position.
            final int adapterPosition = holder.getAdapterPosition();
            boolean selected = adapter.isSelected(adapterPosition);

            holder.getBinding().setChecked(selected);
            holder.getBinding().thumbnail.setColorFilter(selected ?  dimColor : 0);

            super.bindItem(holder, item);
            final String filePath = item.getFilePath();
            final ImageViewEx thumbnail = holder.getBinding().thumbnail;
            // Transition name and tag are both the file path; the viewer's shared-element pair and
            // getResultLauncher's findViewWithTag rely on this.
            ViewCompat.setTransitionName(thumbnail, filePath);
            thumbnail.setTag(filePath);
            // Holders are recycled, so layers are cleared before a play layer is added back for
            // videos only.
            thumbnail.clearLayers();

            boolean video = (item.getType() == MediaInfo.MediaType.VIDEO);
            if (video) {
                SizeProvider sizeProvider = SizeProvider.getInstance();
                thumbnail.addLayer(sizeProvider.getPhotoPlayLayer());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionMode != null) {
                        // The position is read at click time, not bind time, so it follows later
                        // inserts and removals. Tapping the only selected cell ends the mode, and
                        // any other tap toggles that cell.
                        int position = holder.getAdapterPosition();
                        if (adapter.isSelected(position) && adapter.getSelectedCount() == 1) {
                            actionMode.finish();
                            adapter.clearSelection();
                        } else {
                            adapter.toggleSelection(position);
                            updateActionModeTitle();
                        }
                    } else {
                        switch (item.getType()) {
                            case IMAGE:
                                // The viewer gets media items only, so the index is looked up in
                                // that header-free list rather than taken from the adapter
                                // position.
                                final ArrayList<MediaInfo> photos = adapter.getMediaItems();
                                int index = photos.indexOf(item);
                                Pair<View, String> pair = new Pair<>(thumbnail, filePath);
                                PhotosWatcherActivity.start(getActivity(), photos, pair, index);
                                break;
                            case VIDEO:
                                FileOpener.openFile(getActivity(), item.getFilePath());
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press opens selection mode if it is not already open, then starts a
                    // drag selection anchored at this cell.
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                    }
                    final int adapterPosition = holder.getAdapterPosition();
                    selectionTouchListener.startDragSelection(adapterPosition);
                    return false;
                }
            });
        }

    }

    /**
     * Binds date header rows with their own layout; headers get no click or long-press handling.
     */
    private class DateSectionBinder
            extends SimpleBindingAdapter<DateSection, AbstractDateHeaderBinding> {

        @Override
        protected int getLayoutRes() {
            return R.layout.photo_section_item;
        }

        @Override
        protected int getBindingVariable() {
            return 14;
        }

    }

}

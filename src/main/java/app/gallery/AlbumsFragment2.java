/*
 * Shows albums in a two-column grid fed by the shared album repository, and lets the user select
 * albums by tap or long-press drag so that every media item inside them can be deleted.
 * onActivityCreated sets up the grid and subscribes to the repository. Each non-empty emission
 * goes to setAlbums, which builds the selectable adapter and drag-selection wiring on the first
 * call and only swaps items afterwards. The actionMode field is the shared state that splits
 * selection from browsing: while it is non-null, taps toggle selection instead of reaching the
 * OnAlbumClickListener. Confirmed deletes run through deleteItems, which reports progress in a
 * dialog and ends the mode when done.
 */
package app.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ads.resource.Resource;
import app.adapter.BindingViewHolder;
import app.adapter.SimpleBindingAdapter;
import app.databinding.GalleryItemBaseBinding;
import app.databinding.ListLoadingBinding;
import app.decoration.SpacingDecoration;
import app.display.CameraDisplay;
import app.gallery.data.AllMediaRepository;
import app.gesture.BaseFragment;
import app.gesture.LoadingCallback;
import app.rx.EmptyAction;
import app.rx.IgnoreErrorConsumer;
import app.rx.RxSubscribeUtil;
import selectable.SelectableListAdapter;
import selectable.SelectionMode;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor;

import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.modules.gallery.model.Album;
import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.modules.home.HomeActivity;
import com.nordavik.app.utility.Pair;
import com.nordavik.app.widgets.LoadingLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AlbumsFragment2 extends BaseFragment {
    private ListLoadingBinding binding;
    private SelectableListAdapter adapter;

    /**
     * May stay null, in which case taps outside selection mode do nothing.
     */
    private OnAlbumClickListener albumClickListener;

    /**
     * Both drag-selection helpers are created only by the first setAlbums call, so they stay null
     * until a non-empty album list has arrived.
     */
    protected DragSelectionProcessor selectionHelper;
    protected DragSelectTouchListener selectionTouchListener;

    /**
     * Non-null exactly while the contextual bar is shown: set on the first long press, cleared in
     * onDestroyActionMode.
     */
    private ActionMode actionMode;
    /**
     * Holds the dialog of the latest deletion so the stream callbacks can update and dismiss it.
     */
    private ProgressDialog progressDialog;

    protected ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int selected = adapter.getSelectedCount();
            int itemId = item.getItemId();
            // Delete acts only with at least one album selected; any other item, or an empty
            // selection, is ignored but still reported as handled.
            if (itemId == R.id.menu_item_delete && selected > 0) {
                // The raw list holds Albums because Album is the only type registered on the
                // adapter in setAlbums.
                List itemsToDelete = adapter.getSelectedItems();
                showDeleteConfirmDialog(getString(R.string.photos_confirm_delete_message), itemsToDelete);

            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing here covers every way the mode ends (close button, back, finish()), and
            // nulling the field sends later taps back to the album listener.
            adapter.clearSelection();
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.album_multi_select_menu, menu);
            return true;
        }
    };


    public static AlbumsFragment2 newInstance() {
        Bundle args = new Bundle();
        AlbumsFragment2 fragment = new AlbumsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flattens the chosen albums into one media list, emits it item by item and deletes each
     * through MediaLoader. subscribeWithCompletion wires the per-result, error and completion
     * callbacks. Example: albums with 3 and 5 items give a total of 8, and the dialog counts up
     * from 1/8 to 8/8.
     */
    private void deleteItems(final List<Album> items) {
        final AtomicInteger total = new AtomicInteger(0);
        progressDialog = showProgressDialog(null);
        // first counts successful deletes and second counts failed ones; both change only in the
        // per-result callback.
        final Pair<Integer, Integer> counts = new Pair<>(0, 0);
        RxSubscribeUtil.subscribeWithCompletion(
                Observable.just(items).map(new Func1<List<Album>, List<MediaInfo>>() {
                    @Override
                    public List<MediaInfo> call(List<Album> list) {
                        List<MediaInfo> medias = new ArrayList<>();
                        final int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Album album = list.get(i);
                            medias.addAll(album.getMediaList());
                        }
                        // Set in the map step, before any deletion result is emitted, so the
                        // denominator is known when the first progress message is built.
                        total.set(medias.size());

                        return medias;
                    }
                }).flatMap(new Func1<List<MediaInfo>, Observable<MediaInfo>>() {
                    @Override
                    public Observable<MediaInfo> call(final List<MediaInfo> list) {
                        return Observable.from(list);
                    }
                }).map(new Func1<MediaInfo, Boolean>() {
                    @Override
                    public Boolean call(MediaInfo media) {
                        MediaLoader loader = MediaLoader.getInstance();
                        // A false result is counted as a failure and the stream goes on; only a
                        // thrown exception stops it and reaches the error callback.
                        return loader.deleteMedia(media.getId(), media.getType());
                    }
                }), new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (result)
                    counts.first++;
                else
                    counts.second++;

                // Shows processed items (successes plus failures) over the total; for example, 3
                // successes and 1 failure out of 8 give "... 4/8" after the localized delete
                // label.
                String message = new StringBuilder()
                        .append(getString(R.string.delete)).append("... ")
                        .append(counts.first + counts.second).append("/").append(String.valueOf(total))
                        .toString();
                progressDialog.setMessage(message);
            }

        }, new IgnoreErrorConsumer() {
            @Override
            public void accept(Throwable throwable) {
                new StringBuilder().append("onError:").append(throwable.getMessage());
                // After an error the remaining media are not processed; the dialog, action mode
                // and selection are closed just as on completion.
                dismissDialog(progressDialog);
                Toast.makeText(CameraApp.getInstance(), throwable.getMessage(), Toast.LENGTH_SHORT).show();

                if (actionMode != null)
                    actionMode.finish();
                adapter.clearSelection();
            }
        }, new EmptyAction() {
            @Override
            public void call() {
                // Normal completion: every media item got a result, so the dialog closes and
                // selection mode ends.
                dismissDialog(progressDialog);
                if (actionMode != null)
                    actionMode.finish();
                adapter.clearSelection();
            }
        });

    }

    /**
     * Cancel only closes the dialog and keeps the selection; OK starts deleting the given albums.
     * The returned dialog is already showing.
     */
    private AlertDialog showDeleteConfirmDialog(final String message, final List<Album> list) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItems(list);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        dialog.show();

        return dialog;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.albumClickListener = listener;
    }

    /**
     * Needs binding from onCreateView. The recycler's missing adapter marks the first call; later
     * calls reuse the adapter and touch listener, so the listener is never added twice.
     */
    public void setAlbums(final List<Album> albums) {
        if (binding.recyclerView.getAdapter() == null) {
            (this.adapter = new SelectableListAdapter(albums, 1, SelectionMode.Multiple) {

                @Override
                public boolean areItemsTheSame(Object oldItem, Object newItem) {
                    // Diffing treats albums as the same item when names match, and as unchanged
                    // when name and id both match; any non-Album object never matches.
                    if (!(oldItem instanceof Album) || !(newItem instanceof Album)) {
                        return false;
                    }

                    Album media1 = (Album) oldItem;
                    Album media2 = (Album) newItem;

                    return (TextUtils.equals(media1.getName(), media2.getName()));
                }

                @Override
                public boolean areContentsTheSame(Object oldItem, Object newItem) {
                    if (!(oldItem instanceof Album) || !(newItem instanceof Album)) {
                        return false;
                    }

                    Album media1 = (Album) oldItem;
                    Album media2 = (Album) newItem;

                    return (TextUtils.equals(media1.getName(), media2.getName()) && media1.getId() == media2.getId());
                }

                @Override
                public boolean isSelectable(int position) {
                    return true;
                }
            }).register(Album.class, new AlbumAdapter());

            binding.recyclerView.setAdapter(adapter);

            // Maps drag ranges onto the adapter's position-based selection, refreshing the action
            // mode title after each range change.
            selectionHelper = new DragSelectionProcessor(new DragSelectionProcessor.ISelectionHandler() {
                @Override
                public void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnBind) {
                    adapter.setSelectedRange(start, end, isSelected);
                    updateSelectionCount();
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

            selectionTouchListener = new DragSelectTouchListener()
                    .withSelectListener(selectionHelper);

            // The listener only selects after startDragSelection is called from a long press.
            binding.recyclerView.addOnItemTouchListener(selectionTouchListener);

        } else {
            adapter.setItems(albums);
        }
    }

    /**
     * Title shows the number of selected albums, e.g. "3"; does nothing outside selection mode or
     * before the adapter exists.
     */
    protected void updateSelectionCount() {
        if (actionMode == null || adapter == null) {
            return;
        }

        int count = adapter.getSelectedCount();
        actionMode.setTitle(String.valueOf(count));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The spacing decoration's column count of 2 matches the grid span below; the two must
        // change together.
        int dimenPixels = CameraDisplay.getDimensionPixelSize(getContext(), R.dimen.albums_grid_item_space);
        SpacingDecoration spacingDecoration = new SpacingDecoration(2, dimenPixels, false);
        binding.recyclerView.addItemDecoration(spacingDecoration);

        GridLayoutManager gridLayoutManager
                = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        // Zero change duration keeps rebinding for selection dimming from cross-fading.
        binding.recyclerView.getItemAnimator().setChangeDuration(0);


        // Observed with this fragment as lifecycle owner; LoadingCallback drives the loading
        // layout, and isEmpty treats null or size 0 as empty, so only non-empty lists reach
        // setAlbums.
        AllMediaRepository.getInstance().observe(this, new Observer<Resource<List<Album>>>() {
            @Override
            public void onChanged(Resource<List<Album>> listResource) {
                Resource.dispatch(listResource, new LoadingCallback<List<Album>>(binding.loadingLayout) {
                    @Override
                    public boolean isEmpty(List<Album> data) {
                        return data == null || data.size() == 0;
                    }

                    @Override
                    public void onNonEmpty(List<Album> data) {
                        setAlbums(data);
                    }
                });
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; binding must exist before onActivityCreated and setAlbums use
        // it.
        binding = DataBindingUtil.inflate(inflater, R.layout.albums_list, null, false);
        binding.loadingLayout.setOnEmptyViewListener(new LoadingLayout.OnEmptyViewListener() {
            @Override
            public void onEmptyViewCreated(View emptyView) {
                // The empty layout may lack this image, hence the null check. Tapping it opens
                // HomeActivity, reusing a top instance via SINGLE_TOP, and finishes the host
                // activity.
                View emptyImage = emptyView.findViewById(R.id.empty_image);
                if (emptyImage != null) {
                    emptyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activity activity = AlbumsFragment2.this.getActivity();
                            if (activity != null) {
                                Intent intent = new Intent(AlbumsFragment2.this.getActivity(), HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                AlbumsFragment2.this.startActivity(intent);

                                activity.finish();
                            }
                        }
                    });
                }
            }
        });
        return binding.getRoot();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the fragment stops being visible, an open selection mode is closed and its
        // selection cleared.
        if (!isVisibleToUser) {
            if (actionMode != null) {
                actionMode.finish();
                adapter.clearSelection();
            }
        }
    }


    public interface OnAlbumClickListener {
        void onAlbumClick(View view, Album album);
    }

    /**
     * Binds one album cell; as an inner class it reads the fragment's adapter and actionMode, so
     * it works only registered on this fragment's adapter.
     */
    public class AlbumAdapter extends SimpleBindingAdapter<Album, GalleryItemBaseBinding> {

        private int dimColor;

        public AlbumAdapter() {
            // Read once and used both as the thumbnail color filter and as the source of the text
            // alpha.
            this.dimColor = CameraApp.getInstance().getResources().getColor(R.color.black_alpha_40);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.album_item;
        }

        @Override
        protected int getBindingVariable() {
            return 16;
        }

        @Override
        protected void bindItem(BindingViewHolder<GalleryItemBaseBinding> holder, final Album album) {
            // Selection is tracked by position, so the holder's adapter position is the lookup
            // key.
            final int position = holder.getAdapterPosition();
            boolean selected = adapter.isSelected(position);

            GalleryItemBaseBinding itemBinding = holder.getBinding();
            itemBinding.setSelected(selected);
            // A filter color of 0 shows unselected thumbnails undimmed.
            itemBinding.thumbnail.setColorFilter(selected ? dimColor : 0);

            // Converts the color's alpha byte to 0..1; an alpha byte of 51 would give 0.2 text
            // alpha on selected cells, while unselected cells stay at 1.
            float alpha = Color.alpha(dimColor) / 255f;
            float msgAlpha = selected ? alpha : 1;
            itemBinding.durationText.setAlpha(msgAlpha);

            super.bindItem(holder, album);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionMode != null) {
                        // Re-read at click time because the position captured at bind time may be
                        // stale.
                        final int position = holder.getAdapterPosition();

                        // Tapping the only selected album ends the mode rather than leaving an
                        // empty selection; any other tap toggles it and refreshes the count.
                        if (adapter.isSelected(position) && adapter.getSelectedCount() == 1) {
                            actionMode.finish();
                            adapter.clearSelection();
                        } else {
                            adapter.toggleSelection(position);
                            updateSelectionCount();
                        }
                    } else {
                        if (albumClickListener != null)
                            albumClickListener.onAlbumClick(holder.itemView, album);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the first long press opens the mode; later ones just begin another
                    // drag. The cast requires an AppCompatActivity host.
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                    }

                    selectionTouchListener.startDragSelection(holder.getAdapterPosition());

                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

        }

    }
}

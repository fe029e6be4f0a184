/*
 * Builds and publishes the selection state for the capture screen: sticker categories, a flat list
 * of filter materials, the filter section and music selections. loadAsync first fills a local
 * cache with recently used stickers on the io scheduler and publishes it. It then fetches remote
 * materials, merges them into a copy of that cache and publishes the result, carrying one version
 * number through every callback. Separately, a download listener reacts to each finished download
 * by moving the matching material into the first sticker category or the materials list. Per-type
 * material counts and new-item flags are persisted in AppConfig.
 */
package app.material;

import android.content.Context;
import android.text.TextUtils;

import com.nordavik.app.CameraApp;
import com.nordavik.app.utility.RecentStickerStore;
import com.nordavik.app.utility.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ads.resource.Resource;
import app.account.BusinessApi;
import app.filter2.FilterStore;
import app.gesture.VersionedLiveData;
import app.rx.IgnoreErrorConsumer;
import app.ui.capture.SelectionState;
import app.wire.FilterItem;
import app.wire.ExtraItem;
import app.wire.MaterialsResponse;
import app.wire.StickerCategory;
import assets.ResourceUtils;
import cache.MaterialCache;
import app.config.AppConfig;
import app.download.DownloadCallback;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadTask;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class StickerManager extends VersionedLiveData<SelectionState> {
    private static StickerManager instance;
    private Context appContext;
    /**
     * Local-only state from ensureMaterialsLoaded; stays null until that load succeeds, and
     * loadMaterials merges into a copy of it rather than into this object.
     */
    private SelectionState cachedMaterials;
    /**
     * Registered once in the constructor; every completed download looks up its URL in the
     * currently published state.
     */
    private DownloadListener eventListener = new DownloadCallback() {
        @Override
        protected void onCompleted(DownloadTask event) {
            super.onCompleted(event);
            loadDownloadedMaterials(event.getUrl());
        }
    };

    private StickerManager(Context context) {
        appContext = context.getApplicationContext();
        DownloadManager.getInstance().addListener(eventListener);
    }

    /**
     * Returns a new array one element longer with top at index 0. For example, top T and [A, B]
     * give [T, A, B]; the input array itself is not changed.
     */
    private FilterItem[] prependMaterial(FilterItem top, FilterItem[] materials) {
        FilterItem[] newMaterials = new FilterItem[materials.length + 1];
        newMaterials[0] = top;
        System.arraycopy(materials, 0, newMaterials, 1, materials.length);
        return newMaterials;
    }

    /**
     * Both schedulers are the main thread, so the search and the in-place changes to the published
     * SelectionState happen there before it is set again.
     */
    private void loadDownloadedMaterials(final String url) {
        Observable.create(new Observable.OnSubscribe<SelectionState>() {
            @Override
            public void call(Subscriber<? super SelectionState> subscriber) {
                // Nothing has been published yet, so there is nothing to update; completes without
                // emitting.
                if (StickerManager.this.getValue() == null) {
                    subscriber.onCompleted();
                    return;
                }
                SelectionState data = StickerManager.this.getValue().data;
                boolean canComplete = false;

                // find in category
                List<StickerCategory> categories = data.getEffects();
                // The first category holding a downloaded material with this URL wins, and that
                // material is prepended to category 0.
                for (StickerCategory category : categories) {
                    FilterItem material = findMaterialInArray(url, category.materials);
                    // A URL match is not enough; UIHelper must also report the file as downloaded.
                    if (material != null && UIHelper.hasDownloaded(material.url)) {
                        FilterItem[] materials = categories.get(0).materials;
                        categories.get(0).materials = prependMaterial(material, materials);
                        canComplete = true;
                        break;
                    }
                }
                // Falls back to the materials list. If the URL is already there, nothing changes;
                // otherwise the filter extras are searched and the first downloaded match is
                // appended.
                if (!canComplete) {
                    // find in materials
                    List<FilterItem> materials = data.getMaterials();
                    FilterItem material = findMaterialInList(url, materials);
                    if (material == null) {
                        ExtraItem[] sections = data.getFilter().extras;
                        for (ExtraItem section : sections) {
                            material = findMaterialInArray(url, section.materials);
                            if (material != null && UIHelper.hasDownloaded(material.url)) {
                                materials.add(material);
                                canComplete = true;
                                break;
                            }
                        }
                    }
                }

                // Emits only when something was added, so setValue runs only on a real change; the
                // same data object is set again to notify observers.
                if (canComplete) {
                    subscriber.onNext(data);
                }
                subscriber.onCompleted();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelectionState>() {
                    @Override
                    public void call(SelectionState newData) {
                        if (newData != null) {
                            StickerManager.this.setValue(Resource.success(newData));
                        }
                    }
                }, new IgnoreErrorConsumer());
    }

    /**
     * Persists counts and red-dot flags only when the response version is newer than the stored
     * one. For example, with 5 stored, a response of 5 returns early, while a response of 6 stores
     * 6 and recounts.
     */
    private void applyMaterialVersion(MaterialsResponse response) {
        int localVersion = AppConfig.getInstance().getInt("material_version");
        if (response.version <= localVersion) {
            // no need to update material
            return;
        }

        AppConfig.getInstance().putInt("material_version", response.version);
        int filterCount = 0;
        int stickerCount = 0;
        int musicCount = 0;
        boolean newFilter = false;
        boolean newSticker = false;
        boolean newMusic = false;

        // Sums material counts per type across all categories. Each type's flag is set if any of
        // its materials is isNew, and the inner scan is skipped once the flag is already true.
        for (StickerCategory category : response.categories) {
            // Categories without materials add nothing to counts or flags.
            if (category.materials == null) {
                continue;
            }

            if (category.type == 1) {  // filter
                filterCount = filterCount + category.materials.length;
                if (!newFilter) {
                    for (FilterItem material : category.materials) {
                        if (material.isNew) {
                            newFilter = true;
                            break;
                        }
                    }
                }
            } else if (category.type == 0) {  // sticker
                stickerCount = stickerCount + category.materials.length;
                if (!newSticker) {
                    for (FilterItem material : category.materials) {
                        if (material.isNew) {
                            newSticker = true;
                            break;
                        }
                    }
                }
            } else if (category.type == 4) {  // music
                musicCount = musicCount + category.materials.length;
                if (!newMusic) {
                    for (FilterItem material : category.materials) {
                        if (material.isNew) {
                            newMusic = true;
                            break;
                        }
                    }
                }
            }
        }

        // filter
        if (filterCount != AppConfig.getInstance().getInt("material_filter_count")) {
            AppConfig.getInstance().putInt("material_filter_count", filterCount);
        }
        // sticker
        if (stickerCount != AppConfig.getInstance().getInt("material_sticker_count")) {
            AppConfig.getInstance().putInt("material_sticker_count", stickerCount);
            // A change in the sticker count also clears FilterStore's clicked state; the filter
            // and music counts are only stored.
            FilterStore.getInstance().clearClicked();
        }
        // music
        if (musicCount != AppConfig.getInstance().getInt("material_music_count")) {
            AppConfig.getInstance().putInt("material_music_count", musicCount);
        }

        // The flags are written on every version bump, so a new version with no isNew items turns
        // the dots off.
        AppConfig.getInstance().putBoolean("need_show_filter_red_dot", newFilter);
        AppConfig.getInstance().putBoolean("need_show_sticker_red_dot", newSticker);
        AppConfig.getInstance().putBoolean("need_show_music_red_dot", newMusic);
    }

    /**
     * Gathers every isNew material from sticker categories (type 0), in response order, into a
     * synthetic category. Returns null when there are none, so no empty category gets added.
     */
    private StickerCategory buildRecentStickers(MaterialsResponse response) {
        List<FilterItem> newStickers = new ArrayList<>();
        for (StickerCategory category : response.categories) {
            if (category.type != 0 || category.materials == null) {
                continue;
            }
            for (FilterItem material : category.materials) {
                if (material.isNew) {
                    newStickers.add(material);
                }
            }
        }
        if (newStickers.isEmpty()) {
            return null;
        }
        FilterItem[] materials = new FilterItem[newStickers.size()];
        for (int i = 0; i < newStickers.size(); i++) {
            materials[i] = newStickers.get(i);
        }
        StickerCategory category = new StickerCategory();
        // loadMaterials skips this key when it collects downloaded stickers, so the synthetic
        // category is not copied into category 0.
        category.key = "new_sticker";
        category.id = "my_sticker";
        category.imageUrl = ResourceUtils.assetPath("ic_sticker_new.png");
        category.materials = materials;
        category.type = 0;
        return category;
    }

    public static StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager(CameraApp.getInstance());
        }
        return instance;
    }

    /**
     * Returns the first item whose url equals url under TextUtils.equals, where two nulls count as
     * equal; returns null if none matches.
     */
    private FilterItem findMaterialInList(String url, List<FilterItem> materials) {
        for (FilterItem item : materials) {
            if (TextUtils.equals(item.url, url)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same matching as findMaterialInList, but over an array.
     */
    private FilterItem findMaterialInArray(String url, FilterItem[] materials) {
        for (FilterItem item : materials) {
            if (TextUtils.equals(item.url, url)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Runs action once cachedMaterials exists. If it is already set, this happens immediately on
     * the caller's thread. Otherwise the cache is first built from RecentStickerStore on the io
     * scheduler and published on the main thread.
     */
    private void ensureMaterialsLoaded(final Runnable action, final int version) {
        if (cachedMaterials == null) {
            Observable.create(new Observable.OnSubscribe<SelectionState>() {
                @Override
                public void call(Subscriber<? super SelectionState> subscriber) {
                    SelectionState data = new SelectionState();
                    // add recent
                    StickerCategory category = RecentStickerStore.getInstance().getNewCategory();
                    // The store's new-sticker category is optional, while recent materials are
                    // added in every case.
                    if (category != null) {
                        data.addEffect(category);
                    }
                    data.addMaterials(RecentStickerStore.getInstance().getRecentMaterials());
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<SelectionState>() {
                        @Override
                        public void call(SelectionState state) {
                            // A stale version drops the result completely: cachedMaterials stays
                            // null and action is skipped, so a later loadAsync has to rebuild it.
                            if (!isStale(version)) {
                                // A copy of the built state becomes both the cache and the first
                                // published success value.
                                cachedMaterials = state.copy();
                                StickerManager.this.setValue(Resource.success(cachedMaterials));
                                if (action != null) {
                                    action.run();
                                }
                            }
                        }
                    }, new IgnoreErrorConsumer() {
                        @Override
                        public void call(Throwable t) {
                            // On failure an empty default state is published as an error, and
                            // action is not run, so no remote fetch follows.
                            setIfFresh(Resource.error(t.getMessage(), getDefaultData()), version);
                        }
                    });
        } else {
            action.run();
        }
    }

    /**
     * The mapping starts from cachedMaterials.copy(), so the cache must already be set; loadAsync
     * ensures this by going through ensureMaterialsLoaded first.
     */
    private void loadMaterials(final int version) {
        BusinessApi.fetchMaterials()
                .map(new Func1<MaterialsResponse, SelectionState>() {
                    @Override
                    public SelectionState call(MaterialsResponse response) {
                        SelectionState data = cachedMaterials.copy();

                        // Remote data
                        if (response.status == 1) {
                            // filters
                            data.setFilter(response.filter);

                            // compute local material version
                            applyMaterialVersion(response);

                            // add special categories
                            StickerCategory recentCate = buildRecentStickers(response);
                            // The synthetic new-sticker category is added before any remote
                            // sticker category.
                            if (recentCate != null) {
                                data.addEffect(recentCate);
                            }

                            for (StickerCategory category : response.categories) {
                                if (category.type == 0) {  // Stickers
                                    // add category
                                    data.addEffect(category);
                                } else if (category.type == 1) {  // Filters
                                    // add effect to materials
                                    List<FilterItem> newMaterials = new ArrayList<>();
                                    Set<String> filters = new HashSet<>();
                                    for (FilterItem material : data.getMaterials()) {
                                        if (filters.contains(material.id)) {
                                            continue;
                                        }
                                        filters.add(material.id);
                                        newMaterials.add(material);
                                    }
                                    // A category without materials is treated as empty, which
                                    // leaves only the deduplication of existing entries.
                                    for (FilterItem material : category.materials != null ? category.materials : new FilterItem[0]) {
                                        if (!filters.contains(material.id)) {
                                            filters.add(material.id);
                                            newMaterials.add(material);
                                        }
                                    }
                                    data.setMaterials(newMaterials);
                                } else if (category.type == 4) {  // Music
                                    // Each music category replaces the selection, so when there
                                    // are several, the last one wins.
                                    data.setSelectedMaterials(Arrays.asList(category.materials));
                                }
                            }

                            // Any exception in this block is caught, and data as built up to that
                            // point is still returned.
                            try {
                                // initialize selected map, and retrieve all sticker materials
                                List<FilterItem> ref = new ArrayList<>();
                                // find filters
                                for (ExtraItem section : response.filter.extras) {
                                    // Filter extras go into ref unique by key, keeping the first
                                    // occurrence across all sections.
                                    for (FilterItem item : section.materials) {
                                        boolean exist = false;
                                        for (FilterItem material : ref) {
                                            if (TextUtils.equals(material.key, item.key)) {
                                                exist = true;
                                                break;
                                            }
                                        }
                                        if (!exist) {
                                            ref.add(item);
                                        }
                                    }
                                }
                                // filter existed items
                                Iterator<FilterItem> it = ref.iterator();
                                // Entries whose key already appears in data's materials are
                                // removed, so only unseen keys are registered.
                                while (it.hasNext()) {
                                    FilterItem material = it.next();
                                    for (FilterItem dat : data.getMaterials()) {
                                        if (TextUtils.equals(dat.key, material.key)) {
                                            it.remove();
                                            break;
                                        }
                                    }
                                }
                                // What MaterialCache reports as registered is appended afterwards,
                                // not just this call's ref.
                                MaterialCache.getInstance().register(ref);
                                // add more materials
                                data.addMaterials(MaterialCache.getInstance().getRegistered());

                                // Every downloaded material in ordinary sticker categories is
                                // prepended to category 0, skipping the my_sticker and new_sticker
                                // keys. Because each one goes to the front, finding X and then Y
                                // gives [Y, X, ...].
                                List<StickerCategory> categories = data.getEffects();
                                for (StickerCategory category : categories) {
                                    if (TextUtils.equals(category.key, "my_sticker")) {
                                        continue;
                                    }
                                    if (TextUtils.equals(category.key, "new_sticker")) {
                                        continue;
                                    }
                                    for (FilterItem material : category.materials) {
                                        if (UIHelper.hasDownloaded(material.url)) {
                                            FilterItem[] materials = categories.get(0).materials;
                                            categories.get(0).materials = prependMaterial(material, materials);
                                        }
                                    }
                                }
                            } catch (Exception e) {}
                        }

                        return data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelectionState>() {
                    @Override
                    public void call(SelectionState state) {
                        setIfFresh(Resource.success(state), version);
                    }
                }, new IgnoreErrorConsumer() {
                    @Override
                    public void call(Throwable t) {
                        // After a failed fetch or mapping, a copy of the cache is published as
                        // success if one exists. Otherwise an error is published carrying the
                        // current data, or an empty state when nothing has been published.
                        if (cachedMaterials != null) {
                            setIfFresh(Resource.success(cachedMaterials.copy()), version);
                        } else {
                            if (StickerManager.this.getValue() == null) {
                                setIfFresh(Resource.error(t.getMessage(), new SelectionState()), version);
                            } else {
                                setIfFresh(Resource.error(t.getMessage(), StickerManager.this.getValue().data), version);
                            }
                        }
                    }
                });
    }

    @Override
    public SelectionState getDefaultData() {
        return new SelectionState();
    }

    @Override
    public void loadAsync(final int version) {
        ensureMaterialsLoaded(new Runnable() {
            @Override
            public void run() {
                loadMaterials(version);
            }
        }, version);
    }
}

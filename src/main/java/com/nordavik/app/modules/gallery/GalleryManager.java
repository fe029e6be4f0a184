package com.nordavik.app.modules.gallery;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.AppConfig;

/**
 * Keeps the favorite file paths, stored in AppConfig so they outlive the process. Listeners hear
 * of each change on the main thread; the favorites list shows the paths that are visible here.
 */
public class GalleryManager {
    private static final String KEY_FAVORITES = "gallery_favorites";

    private static GalleryManager instance;

    private final Set<String> favorites;
    private final List<GalleryChangeListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GalleryManager() {
        favorites = AppConfig.getInstance().getStringSet(KEY_FAVORITES);
    }

    public static synchronized GalleryManager getInstance() {
        if (instance == null) {
            instance = new GalleryManager();
        }
        return instance;
    }

    /**
     * Returns how many of the paths were not favorites before.
     */
    public Integer addFavorites(Set<String> paths) {
        final Set<String> added = new HashSet<>();
        synchronized (favorites) {
            for (String path : paths) {
                if (favorites.add(path)) {
                    added.add(path);
                }
            }
            if (!added.isEmpty()) {
                AppConfig.getInstance().putStringSet(KEY_FAVORITES, favorites);
            }
        }
        if (!added.isEmpty()) {
            notifyChanged(added, true);
        }
        return added.size();
    }

    /**
     * Returns how many of the paths were favorites.
     */
    public Integer removeFavorites(Set<String> paths) {
        final Set<String> removed = new HashSet<>();
        synchronized (favorites) {
            for (String path : paths) {
                if (favorites.remove(path)) {
                    removed.add(path);
                }
            }
            if (!removed.isEmpty()) {
                AppConfig.getInstance().putStringSet(KEY_FAVORITES, favorites);
            }
        }
        if (!removed.isEmpty()) {
            notifyChanged(removed, false);
        }
        return removed.size();
    }

    public boolean isFavorite(String path) {
        synchronized (favorites) {
            return favorites.contains(path);
        }
    }

    /**
     * Whether the file shows in the favorites list.
     */
    public boolean isVisible(String path) {
        return isFavorite(path);
    }

    public void addListener(GalleryChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(GalleryChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyChanged(final Set<String> paths, final boolean added) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<GalleryChangeListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (GalleryChangeListener listener : copy) {
                    if (added) {
                        listener.onFoldersAdded(paths);
                    } else {
                        listener.onFoldersRemoved(paths);
                    }
                }
            }
        });
    }

    public interface GalleryChangeListener {
        void onFoldersAdded(Set<String> added);

        void onFoldersRemoved(Set<String> removed);
    }
}

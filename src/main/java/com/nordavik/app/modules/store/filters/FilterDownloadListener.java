/*
 * Mirrors download lifecycle events into a persisted DownloadTask record held by a TaskStore,
 * using the download URL as the key. Each callback loads the stored record for the event's URL and
 * overwrites some of its fields (status, byte counts or file path) with the event's values. It
 * then saves the record back under the same URL. Events for a URL with no stored record are
 * dropped, so a record must already be saved under that URL for its download to be tracked.
 */
package com.nordavik.app.modules.store.filters;

import app.download.DownloadListener;
import app.download.DownloadTask;

public class FilterDownloadListener extends DownloadListener {

    /**
     * The only state; every callback reads and writes through it, always with the event task's URL
     * as the key.
     */
    private TaskStore taskStore;


    public FilterDownloadListener(TaskStore taskStore) {
        this.taskStore = taskStore;
    }

    private DownloadTask getTask(String url) {
        return taskStore.loadTask(url);
    }

    private void putTask(String url, DownloadTask task) {
        taskStore.saveTask(url, task);
    }

    @Override
    protected void onCompleted(DownloadTask task) {
        DownloadTask downloadTask = getTask(task.getUrl());
        // When loadTask finds nothing for this URL the event is ignored and nothing is saved.
        if (downloadTask != null) {
            // Status codes used by this listener: 1 started, 3 progress, -2 paused, -1 failed, -3
            // completed, -4 canceled.
            downloadTask.setStatus(DownloadTask.STATUS_COMPLETED);
            // Completion carries no byte counts, so downloaded is set to the last total stored by
            // onStarted, onProgress or onPaused.
            downloadTask.setDownloadedBytes(downloadTask.getTotalBytes());
            downloadTask.setFilePath(task.getFilePath());
            putTask(task.getUrl(), downloadTask);
        }
    }

    @Override
    protected void onFailed(DownloadTask task, Throwable throwable) {
        DownloadTask downloadTask = getTask(task.getUrl());
        if (downloadTask != null) {
            // Byte counts are left as the last start, progress or pause stored them, so a failed
            // record still shows how far it got.
            downloadTask.setStatus(DownloadTask.STATUS_FAILED);
            downloadTask.setFilePath(task.getFilePath());
            putTask(task.getUrl(), downloadTask);
        }
    }

    @Override
    protected void onProgress(DownloadTask task, int completedBytes, int totalBytes) {
        DownloadTask downloadTask = getTask(task.getUrl());
        if (downloadTask != null) {
            downloadTask.setDownloadedBytes(completedBytes);
            downloadTask.setTotalBytes(totalBytes);
            // Status and file path are rewritten on every progress tick, so the record reads as
            // downloading even if no start event was stored.
            downloadTask.setStatus(DownloadTask.STATUS_DOWNLOADING);
            downloadTask.setFilePath(task.getFilePath());
            putTask(task.getUrl(), downloadTask);
        }
    }

    @Override
    protected void onStarted(DownloadTask task, int completedBytes, int totalBytes) {
        DownloadTask downloadTask = getTask(task.getUrl());
        if (downloadTask != null) {
            // Unlike the other callbacks, the file path is not copied here and the record keeps
            // whatever path it already had.
            downloadTask.setStatus(DownloadTask.STATUS_STARTED);
            downloadTask.setDownloadedBytes(completedBytes);
            downloadTask.setTotalBytes(totalBytes);
            putTask(task.getUrl(), downloadTask);
        }
    }

    @Override
    protected void onPaused(DownloadTask task, int completedBytes, int totalBytes) {
        DownloadTask downloadTask = getTask(task.getUrl());
        if (downloadTask != null) {
            downloadTask.setStatus(DownloadTask.STATUS_PAUSED);
            downloadTask.setDownloadedBytes(completedBytes);
            downloadTask.setTotalBytes(totalBytes);
            downloadTask.setFilePath(task.getFilePath());
            putTask(task.getUrl(), downloadTask);
        }
    }

    @Override
    protected void onCanceled(DownloadTask task) {
        DownloadTask downloadTask = getTask(task.getUrl());
        if (downloadTask != null) {
            downloadTask.setStatus(DownloadTask.STATUS_CANCELED);
            downloadTask.setFilePath(task.getFilePath());
            putTask(task.getUrl(), downloadTask);
        }
    }

    /**
     * loadTask returning null means the URL is untracked; saveTask always receives the same URL
     * that was used for loadTask.
     */
    public interface TaskStore {

        DownloadTask loadTask(String url);

        void saveTask(String key, DownloadTask task);

    }


}

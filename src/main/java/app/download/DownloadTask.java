package app.download;

import android.text.TextUtils;

import java.io.File;

/**
 * One download, keyed by its URL. Status codes, as the lists read them: 0 not started, 1 started
 * (no bytes yet), 3 downloading (bytes known), -2 paused, -1 failed, -3 completed, -4 canceled.
 * DownloadManager updates its own tasks from its download thread, so the fields are volatile.
 */
public class DownloadTask {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_COMPLETED = -3;
    public static final int STATUS_CANCELED = -4;

    private final String url;
    private volatile String filePath;
    private volatile int status;
    private volatile long downloadedBytes;
    private volatile long totalBytes;

    public DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /**
     * Brings a task a list made on its own up to date: from the manager's task for the same URL
     * when one runs or ran, else from the file on disk (present: completed; gone: not started).
     */
    public void refresh() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager manager = DownloadManager.getInstance();
        DownloadTask live = manager.findTask(url);
        if (live != null && live != this) {
            status = live.status;
            downloadedBytes = live.downloadedBytes;
            totalBytes = live.totalBytes;
            filePath = live.filePath;
            return;
        }
        if (live == this && status != STATUS_COMPLETED) {
            return;
        }
        String localPath = manager.getLocalPath(url);
        boolean present = localPath != null && new File(localPath).exists();
        if (present) {
            status = STATUS_COMPLETED;
            filePath = localPath;
        } else if (status == STATUS_COMPLETED) {
            status = STATUS_NONE;
            downloadedBytes = 0;
        }
    }

    @Override
    public String toString() {
        return "DownloadTask{url=" + url + ", status=" + status + ", " + downloadedBytes + "/" + totalBytes
                + ", filePath=" + filePath + "}";
    }

    public static class Builder {
        private String url;
        private int status;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public DownloadTask build() {
            DownloadTask task = new DownloadTask(url);
            task.status = status;
            return task;
        }
    }
}

package app.download;

/**
 * Told about the downloads DownloadManager runs; register with DownloadManager.addListener. Every
 * hook is called on the main thread and does nothing unless overridden. completedBytes and
 * totalBytes are what is known so far (totalBytes is -1 when the server doesn't say).
 */
public abstract class DownloadListener {

    protected void onStarted(DownloadTask task, int completedBytes, int totalBytes) {
    }

    protected void onProgress(DownloadTask task, int completedBytes, int totalBytes) {
    }

    protected void onPaused(DownloadTask task, int completedBytes, int totalBytes) {
    }

    protected void onCompleted(DownloadTask task) {
    }

    protected void onFailed(DownloadTask task, Throwable throwable) {
    }

    protected void onCanceled(DownloadTask task) {
    }
}

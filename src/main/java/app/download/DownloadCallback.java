package app.download;

/**
 * A DownloadListener for callers that only want the outcome: override onCompleted and onFailed.
 */
public abstract class DownloadCallback extends DownloadListener {
}

package com.nordavik.app.model;

import android.text.TextUtils;

import app.download.DownloadTask;
import app.wire.FilterItem;

/**
 * One row of the online music list: the music material, its download task and the shared
 * player's state for its track (0 when the player has another track open).
 */
public class MusicMaterialInfo extends MaterialInfo {
    private int playStatus;

    public MusicMaterialInfo(FilterItem data, DownloadTask downloadInfo) {
        super(data, downloadInfo);
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * True once the track's download has completed, so it plays from its local file.
     */
    public boolean isDownlaoded() {
        DownloadTask downloadInfo = getDownloadInfo();
        return downloadInfo != null && downloadInfo.getStatus() == DownloadTask.STATUS_COMPLETED
                && !TextUtils.isEmpty(downloadInfo.getFilePath());
    }

    /**
     * What the player opens for this track: the downloaded file, or else the online url.
     */
    public String getLoadedPath() {
        return isDownlaoded() ? getDownloadInfo().getFilePath() : getData().url;
    }

    /**
     * Whether path names this track, as its online url or as its downloaded file.
     */
    public boolean isDownloadedOrOnlinePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        DownloadTask downloadInfo = getDownloadInfo();
        return TextUtils.equals(path, getData().url)
                || (downloadInfo != null && TextUtils.equals(path, downloadInfo.getFilePath()));
    }
}

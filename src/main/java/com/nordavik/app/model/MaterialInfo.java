package com.nordavik.app.model;

import app.download.DownloadTask;
import app.wire.FilterItem;

/**
 * One row of the filter store: the filter and the download task its card reads its state from.
 */
public class MaterialInfo {
    private final FilterItem data;
    private DownloadTask downloadInfo;

    public MaterialInfo(FilterItem data, DownloadTask downloadInfo) {
        this.data = data;
        this.downloadInfo = downloadInfo;
    }

    public FilterItem getData() {
        return data;
    }

    public DownloadTask getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadTask downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}

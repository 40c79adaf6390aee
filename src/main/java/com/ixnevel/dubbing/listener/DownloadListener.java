/*
 * Callbacks per batch key and per written file; any UI work in them must be posted to the main
 * thread.
 */
package com.ixnevel.dubbing.listener;

/**
 * Told how DownloadManager's downloads end (on its worker thread).
 */
public interface DownloadListener {

    void downloadFilesFailed(String key);

    void downloadFilesSuccess(String key);

    /** One file was written to path. */
    void downloadOneResourceSuccess(String path);
}

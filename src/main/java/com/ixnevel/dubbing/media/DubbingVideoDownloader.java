/*
 * Downloads up to two resources, each set as an id, URL and path, one after the other through a
 * private DownloadManager, and reports results to a DownloadCallback. start registers this object
 * as the manager's listener, so it must run before startNextDownload for results to arrive; stop
 * unregisters it. Each success marks its slot done, reports it, and then either starts the next
 * pending slot or, on the second success, reports that all are done. currentResource links the
 * manager's path-only results back to slot 1 or 2.
 */
package com.ixnevel.dubbing.media;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.dubbing.listener.DownloadListener;

/**
 * 配音下载管理器
 */

public class DubbingVideoDownloader implements DownloadListener{

    private int firstResourceId;
    private String firstUrl;
    private String firstPath;
    private int secondResourceId;
    private String secondUrl;
    private String secondPath;


    private int currentResource;
    public DownloadCallback callback;
    private DownloadManager downloadManager;

    /**
     * Per-slot state: startNextDownload picks a slot whose value is 0 or 2, and a success sets it
     * to 1.
     */
    private int[] resourceDone = {0, 0};
    /**
     * Counts successes; reaching exactly 2 ends the sequence with reportAllSuccess.
     */
    private int completedCount = 0;

    private Context context;

    public DubbingVideoDownloader(Context context) {
        this.context = context;
        downloadManager = new DownloadManager();
    }

    private void reportFailed(int resourceId) {
        if(callback!= null) {
            callback.downloadFileFailed(resourceId);
        }
    }
    private void reportSuccess(int resourceId, String path, String url) {
        if(callback!= null) {
            callback.downloadFileSuccess(resourceId, path, url);
        }
    }
    private void reportAllSuccess() {
        if(callback!= null) {
            callback.downloadFileAllSuccess();
        }
    }

    public void start() {
        downloadManager.addListener(this);
    }

    public void setFirstResource(int resourceId, String url, String path) {
        this.firstResourceId = resourceId;
        this.firstUrl = url;
        this.firstPath = path;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void stop(){
        downloadManager.removeListener(this);
    }

    public void setSecondResource(int resourceId, String url, String path) {
        this.secondResourceId = resourceId;
        this.secondUrl = url;
        this.secondPath = path;
    }

    /**
     * Picks the first resource that has both path and URL and is not finished, otherwise the
     * second. currentResource records which one (before the download starts on the worker
     * thread, whose result may come back at once) so that results can be attributed. If neither
     * qualifies, nothing starts and currentResource keeps its old value.
     */
    public void startNextDownload() {
        int firstDone = resourceDone[0];
        int secondDone = resourceDone[1];

        if(!TextUtils.isEmpty(firstPath) && !TextUtils.isEmpty(firstUrl) && (firstDone == 0 || firstDone == 2)) {
            currentResource = 1;
            downloadManager.download(firstPath, firstUrl);
        }else if(!TextUtils.isEmpty(secondPath) && !TextUtils.isEmpty(secondUrl) && (secondDone == 0 || secondDone == 2)) {
            currentResource = 2;
            downloadManager.download(secondPath, secondUrl);
        }

        LogUtils.debug("DownloadVideoManager", "开始下载： " + currentResource );

    }

    /**
     * Keeps the listener registration and callback. A download already running still reports into
     * the cleared state, where currentResource 0 matches neither slot.
     */
    public void reset() {
        firstResourceId = 0;
        firstUrl = "";
        firstPath = "";
        secondResourceId = 0;
        secondUrl = "";
        secondPath = "";
        currentResource = 0;
        completedCount = 0;
        resourceDone[0] = 0;
        resourceDone[1] = 0;

    }

    @Override
    public void downloadFilesFailed(String key) {
        LogUtils.debug("DownloadVideoManager", "下载失败： " + key);
        // The manager's key does not identify the file, so the failure is attributed to the slot
        // started last.
        reportFailed(currentResource);

    }

    @Override
    public void downloadFilesSuccess(String key) {

    }

    @Override
    public void downloadOneResourceSuccess(String path) {
        LogUtils.debug("DownloadVideoManager","下载文件成功： " + currentResource);

        if(currentResource == 1) {
            resourceDone[0] = 1;
            // The callback receives the slot number 1 or 2, not firstResourceId or
            // secondResourceId.
            reportSuccess(currentResource, firstPath, firstUrl);
        }else if(currentResource == 2) {
            resourceDone[1] = 1;
            reportSuccess(currentResource, secondPath, secondUrl);
        }
        // Example: slot 1 succeeds, the count becomes 1, and startNextDownload skips slot 1 (now
        // 1) and starts slot 2. Its success makes the count 2, and reportAllSuccess fires. With
        // only one slot filled, the count stays at 1 and nothing more starts.
        completedCount ++;
        if(completedCount == 2) {
            reportAllSuccess();
        }else {
            startNextDownload();
        }
    }

    public interface DownloadCallback {

        void downloadFileFailed(int index);

        void downloadFileSuccess(int index, String path, String url);

        void downloadFileAllSuccess();

    }

}

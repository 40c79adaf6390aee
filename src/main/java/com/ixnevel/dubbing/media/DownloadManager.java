/*
 * Downloads one URL to a file path on a background thread and reports the outcome to registered
 * DownloadListener objects. download hands the work to a single-thread executor. The worker copies
 * the HTTP body to the file when the status is 200, then calls downloadOneResourceSuccess with the
 * path, or calls downloadFilesFailed with taskKey if anything throws. A busy flag makes download
 * return without queueing while a worker is running. A FileDownloadQueueSet listener also routes
 * completed and errored library tasks into onTaskFinished, which drops them from downloadTasks and
 * reports the whole set once that list is empty.
 */
package com.ixnevel.dubbing.media;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.dubbing.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    /**
     * Copy-on-write, so the worker thread can iterate over listeners while other threads add or
     * remove them without ConcurrentModificationException.
     */
    private List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final FileDownloadQueueSet downloadQueue;
    private ExecutorService executor;
    private List<BaseDownloadTask> downloadTasks;
    private String taskKey;
    /**
     * Starts at -1 and only ever becomes 0, on a completed task; errors leave it unchanged, so
     * after any one completion the final report is success.
     */
    private int status = -1;
    /**
     * Set only once the worker starts running, so the guard in download sees it only after the
     * executor has picked up a task.
     */
    private boolean downloading = false;

    public DownloadManager(){

        FileDownloadListener downloadListener = createDownloadListener();
        downloadQueue = new FileDownloadQueueSet(downloadListener);

        executor = Executors.newSingleThreadExecutor();
    }

    private FileDownloadListener createDownloadListener() {

        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                onTaskFinished(task, 0);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

                onTaskFinished(task, 1);
            }

            @Override
            protected void warn(BaseDownloadTask task) {


            }
        };
    }

    /**
     * result 0 means completed and 1 means error. The method removes tracked tasks whose URL
     * equals the finished one. When the list is empty, listeners get downloadFilesSuccess if
     * status is 0 or downloadFilesFailed if it is still -1, each with taskKey.
     */
    private void onTaskFinished(BaseDownloadTask task, int result) {
        if(result == 0) {
            status = 0;
        }
        for(int i = 0; i < downloadTasks.size(); i++){
            BaseDownloadTask item = downloadTasks.get(i);
            if(item.getUrl().equals(task.getUrl())) {
                downloadTasks.remove(item);
            }
        }
        if(downloadTasks != null && downloadTasks.size() == 0) {
            if(status == 0) {
                for (DownloadListener listener : listeners) {
                    listener.downloadFilesSuccess(taskKey);
                }
            }
            if(status == -1) {
                for (DownloadListener listener : listeners) {
                    listener.downloadFilesFailed(taskKey);
                }
            }
        }
    }

    /**
     *  创建文件 文件目录如果不存在网也会创建
     * @param filepath
     *
     * @return 该文件是否创建
     */
    private boolean createFileIfAbsent(String filepath) {
        // Gives true only when this call created the file. An existing file, a path ending in the
        // separator, a parent that cannot be made, or an IOException all give false; the caller
        // ignores the result.
        boolean ret = false;
        File dest = new File(filepath);
        if(!dest.exists()) {
            if(!filepath.endsWith(File.separator)) {
                File parent = dest.getParentFile();
                if(parent.exists() || parent.mkdirs()) {
                    try {
                        if(dest.createNewFile()) {
                            ret = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void download(String path, String url) {
        if(downloading) {
            return;
        }
        // The single-thread executor runs submitted tasks one at a time, in order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                downloading = true;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any other status writes nothing and notifies no listener; the finally block
                    // still clears the busy flag.
                    if (conn.getResponseCode() == 200) {
                        is = conn.getInputStream();
                        // Creating the file first makes its parent directories exist;
                        // FileOutputStream then truncates any earlier content at that path.
                        createFileIfAbsent(path);
                        File file = new File(path);
                        fos = new FileOutputStream(file);

                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        LogUtils.error("DownLoadeManager","下载成功");
                        // Cleared before listeners run, because a listener may call download again
                        // from this callback; otherwise the guard would drop that call.
                        downloading = false;
                        for(DownloadListener listener : listeners) {
                            listener.downloadOneResourceSuccess(path);
                        }

                    }else {
                        is = null;
                        fos = null;
                    }
                } catch (Exception e) {
                    LogUtils.error("DownLoadeManager","下载失败");
                    for(DownloadListener listener : listeners) {
                        // Failures carry taskKey rather than the path, so the argument alone does
                        // not tell listeners which file failed.
                        listener.downloadFilesFailed(taskKey);
                    }
                    e.printStackTrace();

                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared on every outcome, including exceptions and non-200 responses.
                    downloading = false;
                }
            }
        });

    }
    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

}

/*
 * Wraps FileDownloader so that a list of entities downloads as one group and results come back
 * through a DownloadCallback. Each entity becomes a task, and both are stored under the entity's
 * fileName. The shared TaskListener marks an entity's state when its task completes or fails, and
 * onTaskFinished removes it from tasks. Once tasks is empty, every stored entity is reported
 * together. A null callback makes every notification a no-op.
 */
package com.galnerex.caidou.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs one batch at a time through a single queue set. A new download call clears both maps once
 * the previous batch has ended; while it still runs, the new files join it and one onAllCompleted
 * reports both.
 */
public class DownloadManager {

    private TaskListener         listener;
    private FileDownloadQueueSet queue;
    /**
     * Holds every entity of the current batch, finished or not. A second entity with the same
     * fileName replaces the first.
     */
    private Map<String, FileDownloadEntity> entities = new HashMap<>();
    /**
     * Holds only unfinished tasks, so an empty map means no batch is running.
     */
    private Map<String, BaseDownloadTask> tasks    = new HashMap<>();
    private DownloadCallback     callback;

    public DownloadManager(DownloadCallback callback) {
        this.callback = callback;
        listener = new TaskListener();
        // One queue set and one listener serve every download call on this manager.
        queue = new FileDownloadQueueSet(listener);
    }

    /**
     * 下载失败回调
     */
    private void notifyError(int code, String errorMsg, FileDownloadEntity entity) {
        if (callback != null) {
            callback.onError(code, errorMsg, entity);
        }
    }

    /**
     * 下载全部完成回调
     */
    private void notifyAllCompleted(ArrayList<FileDownloadEntity> list) {
        if (callback != null) {
            callback.onAllCompleted(list);
        }
    }

    /**
     * 创建下载任务
     */
    private BaseDownloadTask createTask(FileDownloadEntity entity) {
        BaseDownloadTask task = FileDownloader.getImpl().create(entity.fileUrl);
        task.setPath(entity.filePath);
        task.setTag(entity.fileTag);
        //下面是加入Map的动作
        entities.put(entity.fileName, entity);
        tasks.put(entity.fileName, task);
        return task;
    }

    /**
     * 开启任务队列
     */
    private void startQueue(List<BaseDownloadTask> list) {
        // The queue is configured before start, with progress callbacks switched off and one
        // automatic retry per task.
        queue.disableCallbackProgressTimes();
        queue.downloadTogether(list);
        queue.setAutoRetryTimes(1);
        queue.start();
    }

    /**
     * 任务完成
     */
    private void onTaskFinished(FileDownloadEntity entity) {
        // 4: 下载完成, 5: 下载出错
        if (entity.fileState == 4) {
            notifyEntityDone(entity);
            tasks.remove(entity.fileName);
        } else if (entity.fileState == 5) {
            notifyError(-11000, "下载错误", entity);
            tasks.remove(entity.fileName);
        }
        // Failed entities are still included. For example, with three files where one fails,
        // onError fires once and onEntityCompleted twice. After the third result, whichever it is,
        // onAllCompleted receives all three entities.
        if (tasks != null && tasks.size() == 0) {
            ArrayList<FileDownloadEntity> list = new ArrayList<>();
            Iterator<Map.Entry<String, FileDownloadEntity>> it
                    = entities.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, FileDownloadEntity> entry = it.next();
                list.add(entry.getValue());
            }
            notifyAllCompleted(list);  //下载完成回调
        }
    }

    /**
     * 一个任务完成回调
     */
    private void notifyEntityDone(FileDownloadEntity entity) {
        if (callback != null) {
            callback.onEntityCompleted(entity);
        }
    }

    /**
     * 下载一个文件
     */
    public void downloadOne(FileDownloadEntity entity) {
        // A null entity is reported as error -10001 with no entity, and nothing is queued.
        if (entity == null) {
            notifyError(-10001, "传入的 FileDownloadEntity 是 null", null);
            return;
        }
        // entities is cleared only when no batch is running. Otherwise the new entity joins the
        // running batch and shares its onAllCompleted.
        if (tasks.isEmpty()) {
            entities.clear();
        }
        List<BaseDownloadTask> taskList = new ArrayList<>();
        taskList.add(createTask(entity));
        startQueue(taskList);
    }

    /**
     * 下载全部
     */
    public void downloadAll(List<FileDownloadEntity> list) {
        // A null or empty list is reported as error -10000, and nothing is queued.
        if (list == null || list.size() == 0) {
            notifyError(-10000, "传入的 FileDownloadEntity List 是 null 或 0", null);
            return;
        }
        if (tasks.isEmpty()) {
            entities.clear();
        }
        List<BaseDownloadTask> taskList = new ArrayList<>();
        // Every entity is registered before the single queue start, so no result can empty tasks
        // partway through setup.
        for (int i = 0; i < list.size(); i++) {
            taskList.add(createTask(list.get(i)));
        }
        startQueue(taskList);
    }

    /**
     * onEntityCompleted fires per successful file and onError per failed file or bad input, with a
     * null entity for input errors. onAllCompleted fires once tasks becomes empty.
     */
    public interface DownloadCallback {

        void onEntityCompleted(FileDownloadEntity entity);

        void onAllCompleted(ArrayList<FileDownloadEntity> list);

        void onError(int errorCode, String errorMsg, FileDownloadEntity entity);
    }


    private class TaskListener extends FileDownloadListener {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // pending, progress and paused only log and leave both maps unchanged.
            LogUtils.debug("DownLoadeManagerNew",
                    "pending task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("DownLoadeManagerNew",
                    "progress task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("DownLoadeManagerNew",
                    "paused task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtils.debug("DownLoadeManagerNew", "completed task: " + task.getFilename());
            // The entity is looked up by the task's file name and marked with state 4 before the
            // shared finish step.
            FileDownloadEntity fileEntity = entities.get(task.getFilename());
            fileEntity.fileState = 4;
            onTaskFinished(fileEntity);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtils.debug("DownLoadeManagerNew",
                    "error task: " + task.getFilename() + "  Throwable: " + e);

            // The entity is marked with state 5 and goes through the same finish step as a
            // completed download.
            FileDownloadEntity fileEntity = entities.get(task.getFilename());
            fileEntity.fileState = 5;
            onTaskFinished(fileEntity);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // warn only logs and does not touch the maps, so the entity stays counted as
            // unfinished.
            LogUtils.debug("DownLoadeManagerNew", "warn task: " + task.getFilename());
        }
    }
}

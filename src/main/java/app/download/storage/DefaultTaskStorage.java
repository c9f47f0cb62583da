package app.download.storage;

import app.download.task.DownloadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Records in memory, for as long as the process lives. load fills a task's empty save name and
 * path from its record.
 */
public final class DefaultTaskStorage implements TaskStorage {
    public static final DefaultTaskStorage INSTANCE = new DefaultTaskStorage();
    public final Map<String, DownloadTask> taskMap = new HashMap<>();

    @Override
    public synchronized void load(DownloadTask task) {
        DownloadTask saved = taskMap.get(task.url);
        if (saved != null && task.isEmpty()) {
            task.saveName = saved.saveName;
            task.savePath = saved.savePath;
        }
    }

    @Override
    public synchronized void save(DownloadTask task) {
        taskMap.put(task.url, task);
    }

    @Override
    public synchronized void delete(DownloadTask task) {
        taskMap.remove(task.url);
    }
}

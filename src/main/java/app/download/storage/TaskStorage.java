package app.download.storage;

import app.download.task.DownloadTask;

/**
 * Keeps where each task (by url) saves its file.
 */
public interface TaskStorage {
    void load(DownloadTask task);

    void save(DownloadTask task);

    void delete(DownloadTask task);
}

package app.download.watcher;

import app.download.task.DownloadTask;

/**
 * Stops two downloads into one file from running at once.
 */
public interface Watcher {
    void watch(DownloadTask task);

    void unwatch(DownloadTask task);
}

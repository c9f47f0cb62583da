/*
 * Tracks target files with a download running, as a set of paths under the instance lock: watch
 * claims a path, unwatch frees it.
 */
package app.download.watcher;

import app.download.task.DownloadTask;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Keyed by the saved file: one url may be fetched into two places (a prefetch and a download).
 */
public final class DefaultWatcher implements Watcher {
    public static final DefaultWatcher INSTANCE = new DefaultWatcher();
    public final Set<String> fileSet = new HashSet<>();

    @Override
    public synchronized void watch(DownloadTask task) {
        String filePath = filePath(task);
        if (fileSet.contains(filePath)) {
            // A second watch of one path before its unwatch fails here, so every ending must
            // unwatch.
            throw new IllegalStateException("File [" + filePath + "] is occupied!");
        }
        fileSet.add(filePath);
    }

    @Override
    public synchronized void unwatch(DownloadTask task) {
        fileSet.remove(filePath(task));
    }

    public static String filePath(DownloadTask task) {
        try {
            // The canonical path resolves ".." and links, so two spellings of one file share a
            // key; on failure the absolute path is used instead.
            return task.getFile().getCanonicalPath();
        } catch (IOException e) {
            return task.getFile().getAbsolutePath();
        }
    }
}

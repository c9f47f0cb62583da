/*
 * Bundles a download task with its headers, its concurrency and range settings and the strategies
 * for requesting, writing, validating, storing and watching, so each stage of a download reads
 * from one object.
 */
package app.download.task;

import app.download.dispatcher.Dispatcher;
import app.download.request.Request;
import app.download.storage.TaskStorage;
import app.download.validator.Validator;
import app.download.watcher.Watcher;

import java.util.Map;

/**
 * A task with everything its download uses. eTag is the version the caller already has;
 * responseETag is the one the server answered with.
 */
public class DownloadJob {
    public final DownloadTask task;
    public final Map<String, String> header;
    public final int maxConCurrency;
    public final long rangeSize;
    public final Dispatcher dispatcher;
    public final Validator validator;
    public final TaskStorage storage;
    public final Request request;
    public final Watcher watcher;
    public final String eTag;
    /**
     * The only mutable field, starting empty. DefaultDispatcher copies its value into the progress
     * it creates at dispatch time, so a value set later is not reported.
     */
    public String responseETag = "";

    public DownloadJob(DownloadTask task, Map<String, String> header, int maxConCurrency, long rangeSize,
            Dispatcher dispatcher, Validator validator, TaskStorage storage, Request request, Watcher watcher,
            String eTag) {
        this.task = task;
        this.header = header;
        this.maxConCurrency = maxConCurrency;
        this.rangeSize = rangeSize;
        this.dispatcher = dispatcher;
        this.validator = validator;
        this.storage = storage;
        this.request = request;
        this.watcher = watcher;
        this.eTag = eTag;
    }
}

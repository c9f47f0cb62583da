package app.download.dispatcher;

import app.download.DownloadProgress;
import app.download.task.DownloadJob;

import io.reactivex.Flowable;

import okhttp3.Response;

/**
 * Writes a response body to the job's file, reporting progress.
 */
public interface Dispatcher {
    Flowable<DownloadProgress> dispatch(DownloadJob job, Response response) throws Exception;
}

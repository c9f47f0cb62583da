package app.download.task;

import app.download.DownloadProgress;

import io.reactivex.functions.Function;

import okhttp3.Response;

import org.reactivestreams.Publisher;

/**
 * Hands a checked response to the job's dispatcher, which writes the body.
 */
public class DownloadMapper implements Function<Response, Publisher<DownloadProgress>> {
    public final DownloadJob job;

    public DownloadMapper(DownloadJob job) {
        this.job = job;
    }

    @Override
    public Publisher<DownloadProgress> apply(Response response) throws Exception {
        return job.dispatcher.dispatch(job, response);
    }
}

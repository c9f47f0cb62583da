package app.download.task;

import io.reactivex.functions.Action;

import kotlin.jvm.internal.Ref;

import okhttp3.Response;

/**
 * Runs when the download ends in any way: closes the response the consumer kept and frees the
 * task for the next download.
 */
public class FinallyAction implements Action {
    public final Ref.ObjectRef<Response> sharedRef;
    public final DownloadJob job;

    public FinallyAction(Ref.ObjectRef<Response> sharedRef, DownloadJob job) {
        this.sharedRef = sharedRef;
        this.job = job;
    }

    @Override
    public void run() {
        Response response = sharedRef.element;
        if (response != null) {
            response.close();
        }
        job.watcher.unwatch(job.task);
    }
}

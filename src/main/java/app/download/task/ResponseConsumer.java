package app.download.task;

import app.download.DownloadKt;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;

import okhttp3.Response;

/**
 * Checks the answer before the body is read: a failed request, a missing ETag where a version is
 * tracked, or the version the caller already has each end the download.
 */
public class ResponseConsumer implements Consumer<Response> {
    public final DownloadJob job;
    public final Ref.ObjectRef<Response> sharedRef;

    public ResponseConsumer(DownloadJob job, Ref.ObjectRef<Response> sharedRef) {
        this.job = job;
        this.sharedRef = sharedRef;
    }

    @Override
    public void accept(Response response) throws Exception {
        sharedRef.element = response;
        if (!response.isSuccessful()) {
            throw new IllegalStateException("Request failed! " + response.code());
        }
        String eTag = response.header("ETag");
        if (!DownloadKt.NO_NEED_ETAG.equals(job.eTag)) {
            if (eTag == null) {
                throw new IllegalStateException(DownloadKt.ETAG_NULL_MSG);
            }
            if (eTag.equals(job.eTag)) {
                throw new Exception(DownloadKt.SAME_VERSION_MSG);
            }
        }
        job.responseETag = eTag == null ? "" : eTag;
        job.storage.save(job.task);
    }
}

package app.download;

/**
 * Result of a download: the saved or unzipped path on success, or the failure.
 */
public interface DownloadCallback {
    void onSuccess(String result);

    void onError(Throwable error);
}

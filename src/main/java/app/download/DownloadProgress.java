package app.download;

/**
 * One step of a download: bytes written so far, the body length (-1 when the server gives none),
 * and value, the ETag of the response ("" without one), which the callbacks get on success.
 */
public class DownloadProgress {
    public long downloadSize;
    public long totalSize;
    public String value;

    public DownloadProgress(long downloadSize, long totalSize, String value) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
        this.value = value;
    }
}

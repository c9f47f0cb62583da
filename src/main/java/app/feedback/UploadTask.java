/*
 * Background job that runs the whole feedback upload. For each UploadFileData it gets a local
 * file, obtains a signed URL, uploads the file and records the matching CDN URL. It then posts the
 * caller's form params together with the comma-joined image and file URLs to the server's feedback
 * endpoint. Each outcome reaches the UI as one empty message to ResultHandler: successMessageWhat
 * on success, 0 on any failure.
 */
package app.feedback;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Call;

public final class UploadTask implements Runnable {

    public final FeedbackUploader uploader;
    public final List files;
    public final ResultHandler resultHandler;
    /**
     * Form fields for the final post. Every key and value must be a String, or the cast fails and
     * the task reports failure.
     */
    public final Map params;

    public UploadTask(FeedbackUploader uploader, List files, ResultHandler resultHandler, Map params) {
        this.uploader = uploader;
        this.files = files;
        this.resultHandler = resultHandler;
        this.params = params;
    }

    /**
     * Blocking network I/O, so run this off the main thread.
     */
    @Override public void run() {
        try {
            List images = new ArrayList();
            List files = new ArrayList();
            if (this.files != null) {
                Iterator iterator = this.files.iterator();

                while(iterator.hasNext()) {
                    UploadFileData fileData = (UploadFileData)iterator.next();

                    File file = fileData.file;
                    if (file == null) {
                        Uri uri = fileData.uri;
                        if (uri != null) {
                            // A Uri-only entry is copied to a temporary file first. That copy is
                            // removed after upload only when deleteAfterUpload is set.
                            file = FeedbackUploader.copyUriToFile(this.uploader, this.uploader.config.context, uri);
                        } else {
                            file = null;
                        }
                    }

                    // The first bad item stops the whole task with failure. Files already uploaded
                    // for earlier items stay on the server.
                    if (file == null || !file.exists()) {
                        this.uploader.logDebug("file is null or file not exists");
                        this.resultHandler.sendEmptyMessage(0);
                        return;
                    }

                    // A null type throws here and ends in the catch as a failure.
                    String remoteUrl = FeedbackUploader.generateRemoteUrl(this.uploader, file, fileData.type.mimeType);
                    if (TextUtils.isEmpty((CharSequence)remoteUrl)) {
                        this.uploader.logDebug("generateRemoteUrl fail");
                        this.resultHandler.sendEmptyMessage(0);
                        return;
                    }

                    // Built from a fixed CDN prefix and the same remote path that was signed, so
                    // it points at the object just uploaded.
                    String cdnUrl = "https://cdn.service.example/" + this.uploader.getRemotePath(file);

                    if (!FeedbackUploader.uploadFile(this.uploader, remoteUrl, file, fileData.type.mimeType)) {
                        this.resultHandler.sendEmptyMessage(0);
                        this.uploader.logDebug("uploadFile fail");
                        return;
                    }

                    if (fileData.type == FileType.IMAGES) {
                        images.add(cdnUrl);
                    } else {
                        files.add(cdnUrl);
                    }

                    // Deletion happens only after a successful upload, so a failed run keeps the
                    // local file.
                    if (fileData.deleteAfterUpload) {
                        file.delete();
                    }
                }
            }

            String imagesStr = "";
            Iterator urlIterator = images.iterator();

            int index;
            String url;
            // Joins the URLs with commas and no trailing separator. For example, two images a and
            // b give "a,b", and none gives "".
            for(index = 0; urlIterator.hasNext(); ++index) {
                url = (String)urlIterator.next();
                this.uploader.logDebug("updateSuccess:" + url);
                if (index == 0) {
                    imagesStr = url;
                } else {
                    imagesStr = imagesStr + "," + url;
                }
            }

            String filesStr = "";
            urlIterator = files.iterator();

            for(index = 0; urlIterator.hasNext(); ++index) {
                url = (String)urlIterator.next();
                this.uploader.logDebug("updateSuccess:" + url);
                if (index == 0) {
                    filesStr = url;
                } else {
                    filesStr = filesStr + "," + url;
                }
            }

            FormBody.Builder builder = new FormBody.Builder();

            for (Object o : this.params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                builder.add((String) entry.getKey(), (String) entry.getValue());
            }

            builder.add("images", imagesStr);
            // Non-image URLs go in the singular "file" field, even when there are several.
            builder.add("file", filesStr);
            FormBody body = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(FeedbackUploader.Config.serverHost + "/feedback");
            requestBuilder.method("POST", body);
            Request post = requestBuilder.build();
            Response response = this.uploader.httpClient.newCall(post).execute();
            // Success requires every per-file step and this final post to return 2xx.
            if (response.isSuccessful()) {
                this.resultHandler.sendEmptyMessage(this.uploader.successMessageWhat);
            } else {
                this.resultHandler.sendEmptyMessage(0);
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            this.resultHandler.sendEmptyMessage(0);
        }
    }
}

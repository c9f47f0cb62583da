package app.feedback;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import l.a0;
import l.f0;
import l.q_2;
import l.z;

public final class UploadTask implements Runnable {

    public final FeedbackUploader uploader;
    public final List files;
    public final ResultHandler resultHandler;
    public final Map params;

    public UploadTask(FeedbackUploader uploader, List files, ResultHandler resultHandler, Map params) {
        this.uploader = uploader;
        this.files = files;
        this.resultHandler = resultHandler;
        this.params = params;
    }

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
                            file = FeedbackUploader.copyUriToFile(this.uploader, this.uploader.config.context, uri);
                        } else {
                            file = null;
                        }
                    }

                    if (file == null || !file.exists()) {
                        this.uploader.logDebug("file is null or file not exists");
                        this.resultHandler.sendEmptyMessage(0);
                        return;
                    }

                    String remoteUrl = FeedbackUploader.generateRemoteUrl(this.uploader, file, fileData.type.mimeType);
                    if (TextUtils.isEmpty((CharSequence)remoteUrl)) {
                        this.uploader.logDebug("generateRemoteUrl fail");
                        this.resultHandler.sendEmptyMessage(0);
                        return;
                    }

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

                    if (fileData.deleteAfterUpload) {
                        file.delete();
                    }
                }
            }

            String imagesStr = "";
            Iterator urlIterator = images.iterator();

            int index;
            String url;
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

            q_2.a builder = new q_2.a();

            for (Object o : this.params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                builder.a((String) entry.getKey(), (String) entry.getValue());
            }

            builder.a("images", imagesStr);
            builder.a("file", filesStr);
            q_2 body = builder.c();
            a0.a requestBuilder = new a0.a();
            requestBuilder.f("http://matrix.service.example/feedback");
            requestBuilder.d("POST", body);
            a0 post = requestBuilder.a();
            f0 response = ((z) this.uploader.httpClient.a(post)).c();
            if (response.b()) {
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

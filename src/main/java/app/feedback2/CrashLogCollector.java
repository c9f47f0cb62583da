/*
 * Gathers crash logs for a feedback report. As an RxJava Function it receives the current upload
 * list and packs every entry of the app's tombstones directory into one zip in the activity's
 * cache directory. It then returns the same list with the archive appended. When the directory is
 * missing or empty, the list passes through unchanged.
 */
package app.feedback2;

import android.app.Activity;

import app.feedback.FileType;
import app.feedback.UploadFileData;

import app.ads.helper.AdUtils;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.fun.feedback.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.zip.ZipOutputStream;

public final  class CrashLogCollector implements io.reactivex.functions.Function {

    /**
     * Supplies the cache directory that receives the zip.
     */
    public final FeedbackActivity activity;

    // Zips the tombstone crash logs into the cache dir and adds the archive to the upload list.
    @Override
    public final Object apply(Object o) {
        Activity activity = this.activity;
        ArrayList list = (ArrayList) o;
        File dir = new File(MyApplication.instance.getFilesDir() + "/tombstones");
        if (dir.exists()) {
            String[] names = dir.list();
            if (names != null && names.length > 0) {
                // A random UUID in the name, as in Crash-<uuid>.zip, keeps repeated submissions
                // from reusing one file name.
                String id = UUID.randomUUID().toString();
                File zipFile = new File(activity.getCacheDir(), "Crash-" + id + ".zip");
                ZipOutputStream stream = null;
                try {
                    stream = new ZipOutputStream(new FileOutputStream(zipFile));
                    if (dir.isFile()) {
                        AdUtils.zipFile(stream, dir, "");
                    } else {
                        File[] files = dir.listFiles();
                        if (files != null) {
                            for (File child : files) {
                                AdUtils.zipFile(stream, child, "");
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing writes the zip's central directory. It runs in finally so the file
                    // handle is released after a write error too.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A zip is added whenever the file exists, even if writing stopped partway,
                // because the FileOutputStream already created the file when it was opened.
                if (zipFile.exists()) {
                    list.add(new UploadFileData(null, zipFile, true, FileType.FILES));
                }
            }
        }
        // Returns the input list itself, now mutated, so the next stage sees the original entries
        // plus any archive.
        return list;
    }

    public CrashLogCollector(FeedbackActivity mainActivity) {
        this.activity = mainActivity;
    }
}

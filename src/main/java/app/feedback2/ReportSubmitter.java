/*
 * Starts the feedback upload off the main thread. It holds the uploader, request parameters, file
 * list and progress dialog captured at construction. submit wraps the activity and dialog in a
 * ProgressReportCallback and pairs that with the uploader in a ResultHandler. It then runs an
 * UploadTask with the files and parameters on a new thread.
 */
package app.feedback2;

import android.app.ProgressDialog;

import app.feedback.FeedbackUploader;
import app.feedback.ResultHandler;
import app.feedback.UploadTask;

import com.minovex.game.mobile.fun.feedback.FeedbackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final  class ReportSubmitter {

    public final FeedbackActivity          activity;

    public final ArrayList                 files;
    public final HashMap                   params;
    public final ProgressDialog            progressDialog;
    public final FeedbackUploader      reporter;

    public final  void submit() {
        FeedbackActivity mainActivity = this.activity;
        FeedbackUploader bbReportPost = this.reporter;
        HashMap hashMap = this.params;
        ArrayList arrayList = this.files;
        ProgressDialog progressDialog = this.progressDialog;

        ProgressReportCallback bbReportCallback = new ProgressReportCallback(mainActivity,progressDialog);
        ResultHandler resultHandler = new ResultHandler(bbReportPost, bbReportCallback);
        // Each call spawns its own thread and upload, so calling submit twice sends the report
        // twice.
        new Thread(new UploadTask(bbReportPost, arrayList, resultHandler, hashMap)).start();

    }

    public ReportSubmitter(FeedbackActivity mainActivity,
                    FeedbackUploader bbReportPost, HashMap hashMap,
                    ArrayList arrayList, ProgressDialog progressDialog) {
        activity = mainActivity;
        reporter = bbReportPost;
        params = hashMap;
        files = arrayList;
        this.progressDialog = progressDialog;
    }
}

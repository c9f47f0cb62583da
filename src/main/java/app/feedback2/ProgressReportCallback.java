/*
 * A report listener that carries the feedback activity and its progress dialog. ReportSubmitter
 * hands it to the ResultHandler for each upload.
 */
package app.feedback2;

import android.app.ProgressDialog;

import app.feedback.ReportListener;

import com.minovex.game.mobile.fun.feedback.FeedbackActivity;

public class ProgressReportCallback implements ReportListener {
    public final FeedbackActivity activity;
    public final ProgressDialog   dialog;


    public ProgressReportCallback(FeedbackActivity activity, ProgressDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }
}

/*
 * Main-thread end of the feedback flow. UploadTask sends an empty message, and this handler
 * dismisses the progress dialog and shows a success or failure toast. On success it also closes
 * the activity.
 */
package app.feedback;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.log.Logger;
import app.feedback2.ProgressReportCallback;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

@SuppressLint({"HandlerLeak"})
public final class ResultHandler extends Handler {
    public final FeedbackUploader uploader;
    public final ReportListener listener;

    // The no-argument Handler constructor binds to the current thread's Looper, so this must be
    // built on the main thread for the UI calls below.
    public ResultHandler(FeedbackUploader uploader, ReportListener listener) {
        this.uploader = uploader;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what equal to successMessageWhat (1) counts as success. Success shows a long toast
        // (1) and finishes the activity, while failure shows a short toast (0) and leaves the
        // activity open for a retry.
        if (msg.what == this.uploader.successMessageWhat) {
            if (this.listener != null) {
                // The listener must be a ProgressReportCallback, or the cast throws.
                ProgressReportCallback reportListener = (ProgressReportCallback) this.listener;
                reportListener.dialog.dismiss();
                Toast.makeText(reportListener.activity, R.string.feedback_success_message, 1).show();
                reportListener.activity.finish();
                Logger.e(2, "feedback", "success");
            }
        } else if (this.listener != null) {
            ProgressReportCallback reportListener = (ProgressReportCallback) this.listener;
            reportListener.dialog.dismiss();
            Toast.makeText(reportListener.activity, R.string.feedback_submit_failed, 0).show();
        }
    }
}

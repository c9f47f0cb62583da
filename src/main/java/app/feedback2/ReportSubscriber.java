/*
 * A subscriber that triggers the report upload once the upstream step ends, whether it succeeded
 * or failed.
 */
package app.feedback2;

import app.rx.CallbackSubscriber;
import app.rx.SubscriptionCallback;

import com.minovex.game.mobile.fun.feedback.FeedbackActivity;

public class ReportSubscriber extends CallbackSubscriber {
    public final ReportSubmitter    submitter;


    public ReportSubscriber(FeedbackActivity activity, SubscriptionCallback callback, ReportSubmitter reportSubmitter) {
        // The activity and callback arguments are not kept. Only the submitter is stored, and the
        // base class receives null.
        super(null);
        this.submitter = reportSubmitter;
    }

    @Override
    public void onSuccess(Object result) {
      submitter.submit();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        e.printStackTrace();
        submitter.submit();
    }
}

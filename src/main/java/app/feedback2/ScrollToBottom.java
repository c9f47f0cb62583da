/*
 * Scrolls the feedback form's scroll area to the measured height of its content child, bringing
 * the last fields into view once the keyboard padding has been applied.
 */
package app.feedback2;

import com.minovex.game.mobile.fun.feedback.FeedbackActivity;

public final  class ScrollToBottom implements Runnable {
    public final FeedbackActivity activity;

    public ScrollToBottom(FeedbackActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final  void run() {
        this.activity.binding3
            .scrollArea.scrollTo(0, this.activity.binding3
            .scrollArea.getChildAt(0).getMeasuredHeight());
    }
}

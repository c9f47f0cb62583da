/*
 * Runs on each global layout of the feedback form. While the keyboard is open it pads the view's
 * bottom by the keyboard's height plus the header bar's, then scrolls to the end after a short
 * delay. Once the keyboard closes, the padding returns to zero.
 */
package app.feedback2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.minovex.game.mobile.fun.feedback.FeedbackActivity;

public final  class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View             view;
    public final FeedbackActivity   activity;

    public KeyboardPaddingListener(FeedbackActivity mainActivity, View view) {
        activity = mainActivity;
        this.view = view;
    }

    @Override
    public final  void onGlobalLayout() {
        int i;
        FeedbackActivity mainActivity = this.activity;
        View view = this.view;
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // This is the gap below the visible frame. For example, a 2000 px root with the visible
        // bottom at 1200 gives 800, which exceeds 100 and yields padding of 800 plus the header
        // height.
        int height = view.getRootView().getHeight() - rect.bottom;
        // A large gap below the visible frame means the soft keyboard is open
        if (height > 100) {
            i = height + this.activity.binding3.headerBar.getMeasuredHeight();
            view.setPadding(0, 0, 0, i);
            // Posted 50 ms later so the scroll happens after this layout callback returns rather
            // than inside it.
            view.postDelayed(new ScrollToBottom(mainActivity), 50);
        } else {
            i = 0;
            view.setPadding(0, 0, 0, i);
        }
    }
}

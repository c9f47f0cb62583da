/*
 * Shared runnable that shows a long toast with the comment prompt string, using the application
 * context. It holds no state, so the single INSTANCE can be posted any number of times.
 */
package app.dialog2;

import android.widget.Toast;

import app.color.ScreenUtils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public final class ShowCommentToastRunnable implements Runnable {
    public static final ShowCommentToastRunnable INSTANCE = new ShowCommentToastRunnable();

    @Override
    public final void run() {
        int rating = RateUsDialog.rating;
        Toast.makeText(ScreenUtils.getAppContext(), R.string.settings_lib_slide_up_and_leave_your_comments, Toast.LENGTH_LONG).show();
    }
}

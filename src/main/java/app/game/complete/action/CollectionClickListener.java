/*
 * Debounced click handler that records how long the level took and then closes the completion view
 * with a true result.
 */
package app.game.complete.action;

import android.view.View;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.widget.DebouncedClickListener;

import app.ads.helper.AdUtils;

/**
 * 查看 collection
 */
public class CollectionClickListener extends DebouncedClickListener {

    public final GameCompleteView view;

    public CollectionClickListener(GameCompleteView view) {
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Tracking reads the game board and its puzzle. Any exception is printed and ignored, so
        // the view still finishes.
        try {
            AdUtils.trackLevelTime("click_view_in_collection", view.elapsedMillis, view.levelInfo,
                    view.picId, view.gameController.getGameBoard().puzzle.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameCompleteView.finishWithResult(view, true);
    }
}

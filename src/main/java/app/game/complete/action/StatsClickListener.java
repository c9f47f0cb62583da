/*
 * Debounced click handler that reports the completion through AdUtils.trackComplete, then sets up
 * the replay listener on the completion view.
 */
package app.game.complete.action;

import android.view.View;

import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.widget.DebouncedClickListener;

import app.ads.helper.AdUtils;

public class StatsClickListener extends DebouncedClickListener {

    public final GameCompleteView view;
    public final int level;
    public final LevelInfo info;
    public final int stage;

    /**
     * The level, info and stage are fixed at construction, so tracking reports those values even
     * after the controller's current level changes.
     */
    public StatsClickListener(GameCompleteView view, int level, LevelInfo info, int stage) {
        this.view = view;
        this.level = level;
        this.info = info;
        this.stage = stage;
    }


    @Override
    public void onDebouncedClick(View v) {
        try {
            // Failures here, such as a missing game screen, are ignored, so the replay always runs.
            AdUtils.trackComplete(level, view.gameController.getGameBoard().puzzle, info, stage);
        } catch (Exception ignored) {
        }

        view.setupReplayListener();
    }
}

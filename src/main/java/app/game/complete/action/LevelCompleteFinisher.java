/*
 * Runnable queued by HomeClickListener. It posts the level from levelInfo and the captured stage
 * as an IntPair on the default event bus, then finishes the hosting PuzzleActivity.
 */
package app.game.complete.action;

import android.app.Activity;

import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.model.IntPair;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

// Posts the current level and stage, then closes the puzzle activity.
public final class LevelCompleteFinisher implements Runnable {
    public final GameCompleteView view;
    public final int stage;

    @Override
    public final void run() {
        GameCompleteView view = this.view;
        int stage = this.stage;
        // A fragment with no activity, for example one already detached, gets nothing posted and
        // nothing finished.
        if (view.puzzleFragment.getActivity() != null) {
            Activity activity = (PuzzleActivity) view.puzzleFragment.getActivity();
            int level = view.levelInfo.getLevel();
            Objects.requireNonNull(activity);
            // The pair is posted while the activity is still alive, before finish is called.
            EventBus.getDefault().post(new IntPair(level, stage));
            activity.finish();
        }
    }

    public LevelCompleteFinisher(GameCompleteView gameCompleteView, int lastStage) {
        this.view = gameCompleteView;
        this.stage = lastStage;
    }
}

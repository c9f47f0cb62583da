/*
 * Debounced click handler that restarts play on today's daily stage. It switches the puzzle
 * fragment's mode, stores a start time, starts the stage chosen for the current date, then
 * broadcasts a completion event on the default event bus.
 */
package app.game.complete.action;

import android.view.View;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.color.LevelSelector;
import app.common.Prefs;
import app.ui.main.event.DcCompleteEvent;
import app.widget.DebouncedClickListener;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.LocalDate;

public class AutoCheckClickListener extends DebouncedClickListener {

    public final GameCompleteView view;

    public AutoCheckClickListener(GameCompleteView view) {
        this.view = view;
    }


    @Override
    public void onDebouncedClick(View v) {
        int entranceType = view.entranceType;
        PuzzleFragment fragment = view.puzzleFragment;
        // The mode is set before startDaily, so the new daily game starts in mode 2.
        fragment.mode = 2;
        Prefs.putLong("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());
        // The same date both picks the stage and is passed to startDaily, so the two cannot
        // disagree around midnight.
        LocalDate now = LocalDate.now();
        fragment.startDaily(LevelSelector.chooseStageEntity(now), true, now);
        EventBus.getDefault().post(new DcCompleteEvent());
    }
}

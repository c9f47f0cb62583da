/*
 * Debounced click handler that looks up the current event through the event DAO and then closes
 * the completion view with a false result.
 */
package app.game.complete.action;

import android.view.View;

import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.database.DatabaseManager;
import app.stage.dao.EventDataAccessImpl;
import app.widget.DebouncedClickListener;

/**
 * 查看事件
 */
public class EventClickListener extends DebouncedClickListener {

    public final GameCompleteView view;

    public EventClickListener(GameCompleteView view) {
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Any exception from the lookup, for example when there is no current event and its id is
        // read from null, is printed and ignored. The view still finishes.
        try {
            EventDataAccessImpl dailyChallengeDao = (EventDataAccessImpl) DatabaseManager.instance.getEventDao();
            EventEntity currentEvent = dailyChallengeDao.getCurrentEvent();
            view.levelInfo.getLevel();
            view.levelInfo.getStage();
            long eventId = currentEvent.eventId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameCompleteView.finishWithResult(view, false);
    }
}

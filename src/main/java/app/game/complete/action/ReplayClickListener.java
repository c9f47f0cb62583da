/*
 * Debounced click handler that asks for a replay by posting the level from levelInfo and the
 * controller's current stage as an IntPair, then hides the completion view. LevelCompleteFinisher
 * posts the same event type.
 */
package app.game.complete.action;

import android.view.View;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.model.IntPair;
import app.widget.DebouncedClickListener;

import app.ads.helper.AdUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 再玩一次
 */
public class ReplayClickListener extends DebouncedClickListener {

    public final GameCompleteView view;

    public ReplayClickListener(GameCompleteView view) {
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        AdUtils.getLevelName(view.gameController);

        EventBus.getDefault().post(new IntPair(view.levelInfo.getLevel(), view.gameController.currentLevel.getStage()));
        view.hide();
    }
}

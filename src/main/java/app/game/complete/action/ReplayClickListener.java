package app.game.complete.action;

import android.view.View;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.model.IntPair;
import app.widget.DebouncedClickListener;

import b.b.a.a.b_2;

import n.a.a.c_2;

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
        b_2.S(view.gameController);

        // The level comes from levelInfo, but the stage comes from the controller's current level.
        // The view closes only after the pair is posted.
        c_2.b().g(new IntPair(view.levelInfo.getLevel(), view.gameController.currentLevel.getStage()));
        GameCompleteView.closeView(view);
    }
}

/*
 * Debounced click handler for going home. It queues a LevelCompleteFinisher on the main handler,
 * which later posts the level and stage and finishes the activity.
 */
package app.game.complete.action;

import android.view.View;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.widget.DebouncedClickListener;

import app.ads.helper.AdUtils;

import java.util.Objects;

/**
 * 回到首页
 */
public class HomeClickListener extends DebouncedClickListener {

    public final GameCompleteView view;

    public HomeClickListener(GameCompleteView view) {
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        AdUtils.getLevelName(view.gameController);
        // The stage is captured at click time, while the finisher reads the level only when it
        // runs.
        int lastStage = view.gameController.currentLevel.getStage();
        Objects.requireNonNull(view);
        MyApplication.mainHandler.postDelayed(new LevelCompleteFinisher(view, lastStage), 0L);
    }
}

/*
 * Runnable that starts the stage adapter view's replay animation and registers a listener for its
 * end. When the replay ends, the complete screen is shown unless an interstitial is shown instead.
 */
package app.game.complete.action;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;
import com.minovex.game.mobile.widget.StageAdapterView;

import app.sound.SoundManager;

import java.util.Objects;

// Plays the stage animation and finishes the completion once it ends.
public class ReplayAnimationTask implements Runnable {
    public final GameCompleteView view;
    public final int stage;

    @Override
    public void run() {
        Objects.requireNonNull(SoundManager.instance);
        view.stageAdapterView.startAnimation();
        view.stageAdapterView.setAnimationListener(new StageAdapterView.AnimationListener() {
            @Override
            public void onReplayEnd() {
                Objects.requireNonNull(SoundManager.instance);
                // When stage is 1, short-circuit evaluation skips the interstitial. Otherwise,
                // showInterstitial returning false means no ad was shown, and only then does this
                // listener show the complete screen.
                if (1 == stage ||
                        !view.puzzleFragment.showInterstitial("HappyPixeld_Android_Inter", "pic_complete", false, true, false)) {
                    // completeHandled is set before showComplete runs.
                    view.puzzleFragment.completeHandled = true;
                    view.showComplete();
                }
            }
        });
    }

    public ReplayAnimationTask(GameCompleteView gameCompleteView, int entranceStage) {
        this.view = gameCompleteView;
        this.stage = entranceStage;
    }
}

/*
 * Runs on the render thread to merge the fourth guide step's progress into the puzzle. Unless it
 * is told only to merge, it also ends the guide.
 */
package newbie.guide;

import com.minovex.game.mobile.bean.NewbieProgressList;
import com.minovex.game.mobile.fun.userguide.fragment.GuideCompleteCallback;

import app.game2.HintSettings;
import app.puzzle.overlay.ProgressActor;

import java.util.ArrayList;
import java.util.Objects;

public final class ProgressSyncTask implements Runnable {
    public final NewbieGame game;
    public final boolean resetProgress;

    // Appends the last step's progress to the puzzle; when resetProgress is false it also
    // clears the painted overlay and reports the guide as finished.
    @Override
    public final void run() {
        NewbieGame game = this.game;
        boolean resetProgress = this.resetProgress;
        NewbieGuideScreen guideScreen = game.guideScreen;
        // Index 3 requires all four step assets from NewbieGame.create to be loaded.
        guideScreen.puzzle.getProgressList().addAll(guideScreen.game.steps.get(3).getProgressList());
        if (!resetProgress) {
            ProgressActor progressActor = guideScreen.paintView;
            Objects.requireNonNull(progressActor);
            NewbieProgressList list = new NewbieProgressList();
            list.setProgressList(new ArrayList<>());
            // An empty list replaces the painted overlay's progress.
            progressActor.progressList = list;
            // With play off, the guide screen stops starting, extending or committing selections.
            HintSettings.getInstance().playEnabled = false;
            GuideCallback callback = guideScreen.game.callback;
            String name = guideScreen.puzzle.getName();
            ((GuideCompleteCallback) callback).onGuideComplete(name);
        }
    }

    public ProgressSyncTask(NewbieGame game, boolean resetProgress) {
        this.game = game;
        this.resetProgress = resetProgress;
    }
}

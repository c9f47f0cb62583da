package app.ui.challenge.calendar;

import app.color.LevelSelector;
import app.color.PuzzleParser;

import java.util.concurrent.Callable;

/**
 * Parses the chosen stage for one day into a thumbnail without animation.
 */
public final class LoadStageCallable implements Callable {
    public final e.q.a.b.a day;

    @Override
    public final Object call() {
        // Requires findChosenStage to return a stage for day.c. A null stage throws here.
        String it = LevelSelector.findChosenStage(this.day.c).gameContent;
        return PuzzleParser.parseThumbNoAnimation(it);
    }

    public LoadStageCallable(e.q.a.b.a day) {
        this.day = day;
    }
}

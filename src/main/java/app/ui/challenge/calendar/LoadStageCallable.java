package app.ui.challenge.calendar;

import app.color.LevelSelector;
import app.color.PuzzleParser;

import com.kizitonwose.calendarview.model.CalendarDay;

import java.util.concurrent.Callable;

/**
 * Parses the chosen stage for one day into a thumbnail without animation.
 */
public final class LoadStageCallable implements Callable {
    public final CalendarDay day;

    @Override
    public final Object call() {
        // Requires findChosenStage to return a stage for the day's date. A null stage throws here.
        String it = LevelSelector.findChosenStage(this.day.getDate()).gameContent;
        return PuzzleParser.parseThumbNoAnimation(it);
    }

    public LoadStageCallable(CalendarDay day) {
        this.day = day;
    }
}

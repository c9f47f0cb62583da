/*
 * Restarts the challenge stage of the fragment's selected date from the action dialog. It clears
 * the day's completed state, records the month trophy, wipes the saved puzzle progress, then
 * launches the puzzle screen for that date. The stage is reset by parsing its game content and
 * calling reset, then writing the result back as JSON encrypted by StageUtils.
 */
package app.ui.challenge.calendar;

import app.ads.helper.AdUtils;
import app.color.LevelSelector;
import app.color.PuzzleParser;
import app.color.StageUtils;
import app.progress.StageRepository;
import app.progress.TrophyHelper;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.DCActionChooseDialog;

public class RestartActionListener implements DCActionChooseDialog.ActionListener
{
    public final ChallengeFragment fragment;
    public final StringBuilder builder;

    public RestartActionListener(ChallengeFragment fragment, StringBuilder builder)
    {
        this.fragment = fragment;
        this.builder = builder;
    }

    @Override
    public void restartChallenge()
    {
        builder.toString();
        AdUtils.resetDayCompleted(fragment.selectedDate);
        TrophyHelper.recordMonthTrophy(fragment.selectedDate.getYear(), fragment.selectedDate.getMonthValue());
        // A date with no stage gives null here, and the next statement then throws
        // NullPointerException.
        StageEntity entity = LevelSelector.chooseStageEntity(fragment.selectedDate);
        Puzzle puzzle = PuzzleParser
                .parsePuzzle(entity
                        .gameContent);
        puzzle.reset();
        // The reset puzzle is serialized with the standard json output type and encrypted before
        // it replaces gameContent.
        entity.gameContent = StageUtils.encrypt(new Json(JsonWriter.OutputType.json)
                .toJson(puzzle));
        // The counters and the completed flag are zeroed to match the reset puzzle before the
        // entity is saved.
        entity.progressSize = 0;
        entity.filledBlockCount = 0;
        entity.isCompleted = false;
        StageRepository.getInstance().saveStage(entity);

        // The host activity must be a MainActivity for the container-height cast; the year of the
        // selected date, false and "dc" are passed as they are.
        PuzzleActivity.startChallenge(fragment.getActivity(),
                LevelSelector.buildPuzzleFileBean(
                        fragment.selectedDate),
                fragment.selectedDate.getYear(),
                false,
                "dc",
                ((MainActivity) fragment.getActivity())
                        .computeContainerHeight());
    }
}

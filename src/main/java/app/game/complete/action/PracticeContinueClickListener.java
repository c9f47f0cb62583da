/*
 * Debounced click handler that moves practice play on to the next special stage. It rebinds the
 * finished stage to the completion view and asks the repository for the first uncompleted special
 * stage. If one exists, it copies that stage's category, name, level, stage and content into the
 * controller's LevelInfo. It then either restarts the activity when the game container size
 * changed, or reloads the screen in place and resets the fragment's views and controls.
 */
package app.game.complete.action;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.color.PuzzleParser;
import app.database.DatabaseManager;
import app.progress.StageRepository;
import app.widget.DebouncedClickListener;

import app.ads.helper.AdUtils;

import java.util.Objects;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * 继续练习
 */
public class PracticeContinueClickListener extends DebouncedClickListener {

    public final GameCompleteView view;

    public PracticeContinueClickListener(GameCompleteView view) {
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        // 加载 StageEntity
        StageEntity entity = DatabaseManager.instance.getStageDao()
                .getStageByLevelAndStage(view.gameController.currentLevel.getLevel(),
                        view.gameController.currentLevel.getStage());

        view.bindStage(entity);

        // 获得下一组
        Objects.requireNonNull(view);
        // A null result means no special stage is left. The fragment is then untouched, and only
        // the completion view is hidden.
        StageEntity nextEntity = StageRepository.getInstance().getFirstUncompletedSpecialStage();
        if (nextEntity != null) {
            PuzzleFragment fragment = view.puzzleFragment;
            Objects.requireNonNull(fragment);
            fragment.lastActionTime = System.currentTimeMillis();

            PuzzleFileBean file = new PuzzleFileBean();
            int nextLevel = nextEntity.level;
            String difficultyName = AdUtils.getDifficultyName(nextLevel);
            CategoryBean categoryBean = new CategoryBean(nextLevel, difficultyName);
            file.setAssociateCat(categoryBean);
            file.setName(nextEntity.name);
            file.setLevel(nextEntity.level);
            file.setStage(nextEntity.stage);

            // The controller's LevelInfo is changed in place, so every holder of that same object
            // sees the new stage.
            LevelInfo levelInfo = fragment.gameController.currentLevel;
            levelInfo.setTitle(file.getAssociateCat().getCategoryTitle());
            levelInfo.setName(file.getName());
            levelInfo.setLevel(file.getLevel());
            levelInfo.setStage(file.getStage());
            levelInfo.setFinished(false);
            levelInfo.setGameContent(nextEntity.gameContent);

            // Tracking uses the updated LevelInfo and the next stage's id, so it reports the stage
            // about to be shown.
            AdUtils.trackShowStage("practice_complete_continue", levelInfo, fragment.mode, nextEntity.id);

            // The previous puzzle's progress list is cleared so it does not carry into the next
            // game. The board may be null, so it is checked first.
            if (fragment.gameController.getGameBoard() != null) {
                fragment.gameController.getGameBoard().puzzle.getProgressList().clear();
            }

            fragment.from = "complete_new";

            // When the container size changed, the activity is finished and a new one is started
            // with the current container height instead of the screen being reused.
            if (fragment.isContainerSizeChanged()) {
                fragment.getActivity().finish();
                PuzzleActivity.startCompletedPuzzle(fragment.getActivity(), file, false,
                        "complete_new",
                        fragment.gameContainer.getHeight());
            } else {
                // reloadScreen is queued for the libGDX render thread through
                // Gdx.app.postRunnable, while the view updates below run at once on the calling
                // thread.
                Gdx.app.postRunnable(() -> fragment.reloadScreen());

                fragment.resetMode();
                // The next stage's stored content is parsed into the puzzle that rebuilds the
                // views and the action bar.
                Puzzle puzzle = PuzzleParser.parsePuzzle(nextEntity.gameContent);
                fragment.resetViews(puzzle);
                fragment.initActionBar(puzzle);
                fragment.restartHintTimer();
                fragment.updateCheckCount();
                // Auto fill is switched off, and its button icon is set to match.
                fragment.isAutoFill = false;
                fragment.autofillBtn.setImageResource(R.drawable.ic_auto_fill_off);

            }
        }
        view.hide();
    }
}

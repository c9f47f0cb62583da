/*
 * Restarts the current puzzle and persists the cleared state. While holding the screen's lock, it
 * wipes pixel progress, resets the puzzle, stores it as encrypted JSON in the current level, saves
 * the stage and resets the camera. Unless reset is true, it then reloads the level in restart mode
 * and rebuilds the layers. Either way it shows loading. After the lock, a dirty render controller
 * triggers auto-filling of one-pixel blocks.
 */
package app.game.fragment.action;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.color.BoardLayout;
import app.color.StageUtils;
import app.game.GameController;
import app.game.control.GameScreen;
import app.render.RenderController;
import app.screen.BaseGameListener;

public final class SaveBoardTask implements Runnable {

    public final PuzzleFragment  fragment;
    public final boolean     reset;

    public SaveBoardTask(PuzzleFragment fragment, boolean reset) {
        this.fragment = fragment;
        this.reset = reset;
    }

    @Override
    public final  void run() {
        BaseGameListener gameListener = fragment.gameController;
        GameScreen screen = (GameScreen) gameListener.screen;
        // Locking on the screen keeps these steps together against other code synchronized on the
        // same screen.
        synchronized (screen) {
            screen.gameState.pixProgressMap.clear();
            screen.gameState.puzzle.reset();
            String puzzleState = StageUtils.encrypt(new Json(JsonWriter.OutputType.json)
                .toJson(screen.gameState.puzzle));
            screen.app.currentLevel.setGameContent(puzzleState);
            GameController game = screen.app;
            game.board.saveStage(game.currentLevel.getLevel(), screen.app.currentLevel.getStage(),
                screen.gameState.puzzle, false, false, false);
            screen.gestureHandler.resetCamera();
            if (!reset) {
                BoardLayout boardLayout = screen.board;
                screen.loadLevel(boardLayout.viewHeight, boardLayout.viewWidth, GameScreen.StartMode.RESTART);
                screen.setupLayers();
            }
            screen.app.board.showLoading(screen.gameState.puzzle);
        }
        if (RenderController.instance.dirty) {
            ((GameScreen) gameListener.screen).gameState.autoFillOnePixBlocks();
        }
    }
}

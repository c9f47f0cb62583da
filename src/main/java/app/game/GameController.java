/*
 * Drives one game screen through the rendering lifecycle as a process-wide singleton. create
 * builds a fresh GameScreen from the stored width and height and makes it current before tearing
 * down any previous screen. While create runs, creating stays set so isLoading reports true.
 * resize forwards to the screen's stage viewport, and applyGameMode and getGameBoard reach the
 * board state through the current screen, so both depend on create having run.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.minovex.game.mobile.bean.LevelInfo;

import app.game2.GameBoard;
import app.game2.GameListener;
import app.game2.HintSettings;
import app.game.control.GameScreen;
import app.screen.BaseGameListener;

public class GameController extends BaseGameListener<GameScreen> {

    public int width;

    public int height;

    public int gameMode = 1;

    public int getGameMode() {
        return gameMode;
    }

    public GameBoard getGameBoard() {
        if (screen == null) {
            return null;
        }
        return ((GameScreen) screen).gameState;
    }

    public void applyGameMode() {
        HintSettings.getInstance().playEnabled = false;
        // Needs both screen and board to be set; if either is null this throws
        // NullPointerException.
        board.bindGame(((GameScreen)(screen)).gameState);
    }

    public static GameController instance;
    public static GameController getInstance() {
        if (instance == null) {
            synchronized (GameController.class) {
                if (instance == null) {
                    instance = new GameController();
                    return instance;
                }
            }
        }
        return instance;
    }

    @Override
    public void create() {
        // Stays true until the end of the method, so isLoading answers true during the whole swap.
        creating = true;
        // The shared controller starts again with each new GL context.
        released = false;
        paused = false;
        // GameScreen takes the height first.
        GameScreen scr = new GameScreen(this, height, width);
        // The new screen is shown and resumed before the old one is paused, hidden and disposed,
        // so screen never points at a disposed object.
        Screen oldScreen = screen;
        screen = scr;
        scr.show();
        screen.resume();
        if (oldScreen != null) {
            oldScreen.pause();
            oldScreen.hide();
            oldScreen.dispose();
        }

        scr.gameState.ensureContinuousRendering();
        scr.gameState.maybeStopRendering();
        creating = false;
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null) {
            ((GameScreen)(screen)).stage.viewport.update(width, height);
        }
    }

    public boolean isLoading() {
        return creating || screen == null;
    }

    public GameListener board;

    /**
     * Sets the GL blending that the board's shape and text layers draw with.
     */
    public void prepareDraw() {
        // Standard alpha blending: each pixel becomes source times its alpha plus destination
        // times one minus that alpha, so a layer at alpha 0.5 gives an even mix with what is under
        // it.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public boolean creating = true;

    public LevelInfo currentLevel;
}

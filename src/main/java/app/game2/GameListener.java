package app.game2;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.minovex.game.mobile.bean.Puzzle;

import app.color.CameraOffset;
import app.game.control.GameScreen;

/**
 * Callbacks between a GameBoard and its host screen. Implementations receive puzzle events
 * (show, result, save, unload), requests to show or hide the popups, the pixel count, the guide
 * background, the preview and the title bar, gesture and play reports for logging, and the
 * first-game flag. The board binds them through bindGame, attachGame and attachCamera.
 */
public interface GameListener {

    void showPuzzle(boolean isReset, Puzzle puzzle);

    void saveStage(int level, int stage, Puzzle puzzle, boolean completed, boolean silent, boolean outsideTaskBefore);

    void showResult(Puzzle puzzle, boolean success);

    void bindGame(GameBoard game);

    void attachGame(GameBoard game, GameScreen screen);

    void onTwoFingerPan(Puzzle puzzle);

    void showPanel(CameraOffset cameraOffset);

    boolean isPaused();

    boolean isFirstGame();

    void showGuideBackground(Puzzle puzzle);

    void hidePixNumber();

    void setListener(GameScreen.StartMode startMode);

    void setTitleBarHidden(boolean hidden);

    boolean canUndo();

    /**
     * The delay is in milliseconds.
     */
    void scheduleTick(long delayMs);

    void animateBlock(Puzzle puzzle, boolean startAnimation);

    void unloadPuzzle(Puzzle puzzle);

    void reportSaveFailure(int level, int stage, int reason);

    void onZoomedIn(Puzzle puzzle);

    void onRemainedRemind(Puzzle puzzle);

    void showMistakePopup(Vector2 cellStart, Vector2 cellEnd, Vector2 anchor, int mistakeCount, int parentWidth, float halfCell);

    void hideGuideBackground();

    boolean isStageCompleted(int level, int stage);

    void onLiveConsumed(Puzzle puzzle);

    void onLongPress(boolean insideCheck);

    void finishLevel();

    void showPixNumber(int pixNum, float pixViewHeight, float colOffsetOfPixView, int positionX, int positionY);

    void onBlockFilled(Puzzle puzzle, boolean autoFill);

    void onBlocksUnfilledByDrag(Puzzle puzzle, int count);

    void markFirstGamePlayed();

    void showLoading(Puzzle puzzle);

    void hidePopups(Puzzle puzzle);

    void attachCamera(GameBoard game, OrthographicCamera camera);

    void onZoomedOut(Puzzle puzzle);

    void resumeGame();

    void setPreviewHidden(boolean hidden);

    void onUnfillDoubleClick(Puzzle puzzle);

    void showHintPopup(Vector2 cellStart, Vector2 cellEnd, Vector2 anchor, String text, int parentWidth, float halfCell);

    /**
     * Called by the gesture listener when a zoom or pinch begins.
     */
    void onZoomStarted();
}

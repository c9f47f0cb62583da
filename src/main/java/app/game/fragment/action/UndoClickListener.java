/*
 * Handles the undo button. It plays the click sound, and in mode 2 it also queries the last step
 * and counts the undo click in the puzzle's action data. It then posts an UndoTask with argument 1
 * to libGDX and requests a frame if needed. Finally, it closes the hint popup, a visible mistake
 * popup, and the zoom and move guides.
 */
package app.game.fragment.action;

import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.game.GameController;
import app.game.control.GameScreen;
import app.game.control.UndoTask;
import app.screen.BaseGameListener;
import app.sound.SoundManager;

public final class UndoClickListener implements View.OnClickListener {
    public final PuzzleFragment fragment;

    @Override
    public final void onClick(View view) {
        PuzzleFragment fragment = this.fragment;
        SoundManager.instance.playButtonSound();
        GameController controller = fragment.gameController;
        int mode = fragment.mode;
        // Mode 2 alone records undo statistics. Any exception, including one from a null
        // controller, is printed, and the rest of the click still runs.
        if (mode == 2) {
            try {
                controller.getGameBoard().puzzle.getLastStepInfo(mode);
                controller.getGameBoard().puzzle.getPuzzleActionData().clickUndoCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BaseGameListener listener = fragment.gameController;
        // A null controller skips the undo and the render request, but the popups and guides below
        // are still hidden.
        if (listener != null) {
            GameScreen screen = (GameScreen) listener.screen;
            if (screen != null) {
                // the undo itself runs on the render thread
                synchronized (screen) {
                    Gdx.app.postRunnable(new UndoTask(screen, 1));
                }
            }
            // In non-continuous rendering, no frame is drawn until one is requested, so this
            // request makes the posted undo run and show.
            if (!Gdx.graphics.isContinuousRendering()) {
                Gdx.graphics.requestRendering();
            }
        }
        fragment.hideHintPop();
        FrameLayout flMistakePop = fragment.flMistakePop;
        if (flMistakePop != null && flMistakePop.getVisibility() == View.VISIBLE) {
            fragment.flMistakePop.setVisibility(View.GONE);
        }
        fragment.hideZoomGuide();
        fragment.hideMoveGuide();
    }

    public UndoClickListener(PuzzleFragment puzzleFragment) {
        this.fragment = puzzleFragment;
    }
}

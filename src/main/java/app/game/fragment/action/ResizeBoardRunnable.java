package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.game.control.GameScreen;

/**
 * Resizes the board to the container's current size. Height is passed before width.
 */
public final class ResizeBoardRunnable implements Runnable {
    public final PuzzleFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        PuzzleFragment fragment = this.fragment;
        try {
            ((GameScreen) fragment.gameController.screen).resize(fragment.gameContainer.getHeight(), fragment.gameContainer.getWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ResizeBoardRunnable(PuzzleFragment puzzleFragment) {
        this.fragment = puzzleFragment;
    }
}

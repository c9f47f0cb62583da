/*
 * Passes gameContainer's current width and height to the GameScreen's resize.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.game.control.GameScreen;

/**
 * Resizes the board to the container's current size.
 */
public final class ResizeBoardRunnable implements Runnable {
    public final PuzzleFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        PuzzleFragment fragment = this.fragment;
        try {
            ((GameScreen) fragment.gameController.screen).resize(fragment.gameContainer.getWidth(), fragment.gameContainer.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ResizeBoardRunnable(PuzzleFragment puzzleFragment) {
        this.fragment = puzzleFragment;
    }
}

package app.game.fragment.action;

import app.game.control.GameScreen;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class ResizeGameBoardTask implements Runnable {

    public final PuzzleFragment fragment;

    public ResizeGameBoardTask(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PuzzleFragment ft = fragment;
        try {
            // Heights of 10 px or less are skipped, so a container not yet measured never resizes
            // the board. resize takes width first, then height.
            if (ft.gameContainer.getHeight() > 10) {
                ((GameScreen) ft.gameController.screen)
                        .resize(ft.gameContainer.getWidth(),
                                ft.gameContainer.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Rebuilds the small puzzle preview when run. It clears the preview frame and adds a new preview
 * view with a 10 dp margin on every side. Each cell is 80 dp divided by the puzzle height, and the
 * view is that cell size times the screen board's columns and rows. It returns early if the
 * fragment or its preview frame is null.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import android.widget.FrameLayout;

import app.color.ScreenUtils;
import app.game.control.GameScreen;
import app.game2.GameBoard;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.widget.PixPreview;

public final class ShowPixPreviewTask implements Runnable {

    public final PuzzleFragmentListener gameCallback;

    public final GameBoard stage;

    public final GameScreen pixelRef;

    public ShowPixPreviewTask(PuzzleFragmentListener gameCallback, GameBoard stage, GameScreen pixelRef) {
        this.gameCallback = gameCallback;
        this.stage = stage;
        this.pixelRef = pixelRef;
    }

    @Override
    public final void run() {
        PuzzleFragmentListener callback = gameCallback;
        final GameBoard gameState = stage;
        GameScreen gameScreen = pixelRef;
        PuzzleFragment ftd = callback.fragment;
        if (ftd == null || ftd.flPreview == null) {
            return;
        }
        // Old views are removed first, so repeated runs leave a single preview in the frame.
        ftd.flPreview.removeAllViews();
        //预览图最大高度为 80 dp
        float keepMaxHeight = 80 * ScreenUtils.getDensity(callback.fragment.getContext());
        // Example: at density 2 with puzzle height 40, keepMaxHeight is 160 px and each cell is 4
        // px, so a board of 30 columns and 40 rows gives a 120 by 160 px view.
        float cellHeightUseMinHeight = keepMaxHeight / gameState.puzzle.getHeight();
        PixPreview pp = new PixPreview(callback.fragment.getContext(),
                gameState, gameScreen);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        (int) (cellHeightUseMinHeight * gameScreen.board.columns),
                        (int) (cellHeightUseMinHeight * gameScreen.board.rows));

        // Although it is named leftMargin, this 10 dp value is used for all four margins.
        int leftMargin = (int) (10 * ScreenUtils.getDensity(callback.fragment.getContext()));

        lp.setMargins(leftMargin, leftMargin, leftMargin, leftMargin);
        callback.fragment.flPreview.addView(pp, lp);
    }
}

/*
 * Runnable that places the completion view's bottom text using the same formula as
 * PositionAnimationListener. It first reads the board layout from the controller's GameScreen and
 * works out a scaled cell size and board height. Any failure while reading the layout ends the run
 * without moving the text.
 */
package app.game.complete.action;

import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.color.BoardLayout;
import app.color.ScreenUtils;
import app.game.control.GameScreen;
import app.progress.GamePrefs;
import app.ui.binding.StageListBinding;
import app.util.AnimationUtils2;

import java.util.Objects;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

// Recalculates the bottom text position.
public final class ViewPositioner implements Runnable {
    public final GameCompleteView view;

    @Override
    public final void run() {
        GameCompleteView view = this.view;
        Objects.requireNonNull(view);
        TextView textView;
        float y;
        try {
            BoardLayout boardLayout = ((GameScreen) view.gameController.screen).board;
            int gridWidth = boardLayout.gridWidth;
            int gridHeight = boardLayout.gridHeight;
            // The scale is the larger of w/(w+100) and h/(h+100). For a 20 by 30 grid that is
            // max(0.167, 0.231) = 0.231.
            float max = Math.max(gridWidth * 1.0f / (gridWidth + 100), gridHeight * 1.0f / (gridHeight + 100));
            float cellSize = boardLayout.cellWidth * max;
            // Screen density times ten, truncated. At density 2.75 this is 27, and twice that is
            // added to the board height.
            int density = (int) (ScreenUtils.getDensity(view.getContext()) * 10.0f);
            // Available height is the screen height minus 120dp, the 50dp dimension and the stored
            // head height.
            int screenHeight = ScreenUtils.getScreenHeight(view.getContext()) - ScreenUtils.dpToPx(view.getContext(), 120.0f)
                    - (int) view.getResources().getDimension(R.dimen.dp_50) - GamePrefs.getHeadHeight();
            int boardHeight = (int) (cellSize * boardLayout.rows + density * 2);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.binding.bottomText.getLayoutParams();
            // Half the leftover height, for example (1500 - 900) / 2 = 300 pixels.
            int margin = (screenHeight - boardHeight) / 2;
            StageListBinding stageListBinding = view.binding;
            textView = stageListBinding.bottomText;
            float bottom = stageListBinding.dimFrame.getBottom();
            y = AnimationUtils2.scaledOffset(view.binding.dimFrame.getHeight(), 0.3f, 2.0f, bottom);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Resources resources = view.getResources();
        try {
            // The text is raised by 16dp and bottomOffset from the computed Y. A failure at this
            // step is printed and ignored.
            textView.setY(y - resources.getDimension(R.dimen.dp_16) - view.bottomOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewPositioner(GameCompleteView gameCompleteView) {
        this.view = gameCompleteView;
    }
}

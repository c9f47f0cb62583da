/*
 * Places and shows the mistake popup for a wrong cell, using singular or plural text depending on
 * whether there is one error. Horizontally, it compares half of the mistakeCount value, which is
 * used as a width, against the two given positions. Near cellPos it anchors there, near pixPos it
 * anchors at pixPos, and otherwise it centers on that half. Each anchor is kept inside the edges,
 * with the arrows shifted to match. Vertically it goes above cellPos when there is room; otherwise
 * it goes below at pixPos y.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public final class ShowMistakePopTask implements Runnable {

    public final PuzzleFragmentListener gameCallback;

    public final int mistakeCount;

    public final float cellSize;

    public final Vector2 cellPos;

    public final Vector2 pixPos;

    public final int errorCount;

    public ShowMistakePopTask(PuzzleFragmentListener gameCallback, int mistakeCount, float cellSize, Vector2 cellPos, Vector2 pixPos, int errorCount) {
        this.gameCallback = gameCallback;
        this.mistakeCount = mistakeCount;
        this.cellSize = cellSize;
        this.cellPos = cellPos;
        this.pixPos = pixPos;
        this.errorCount = errorCount;
    }

    @Override
    public final void run() {
        PuzzleFragmentListener callback = gameCallback;
        final int px = mistakeCount;
        float scaleVal = cellSize;
        Vector2 pos = cellPos;
        Vector2 pt = pixPos;
        int errCount = errorCount;
        PuzzleFragment f = callback.fragment;
        if (f.flMistakePop == null) {
            return;
        }
        f.flMistakePop.setVisibility(View.VISIBLE);
        f.flPreview.setVisibility(View.GONE);
        // The midpoint of the mistakeCount width; both branch tests compare against it, and it is
        // the center when neither test passes.
        float px2 = px / 2f;
        float popSize = f.getResources().getDimension(R.dimen.dp_85);

        f.imgMistakePopDownArrow.setTranslationX(0);
        f.imgMistakePopUpArrow.setTranslationX(0);
        float px3;

        // Example: with mistakeCount 1000, cellSize 20, cellPos x 900 and dp_85 at 170 px, 500 <
        // 920. The gap of 100 is under 170, so the offset is 70, the center becomes 830 and the
        // arrows shift by 90.
        if (px2 < pos.x + scaleVal) {

            float gapToRight = px - pos.x;
            float offset = 0;
            if (gapToRight < popSize) {
                offset = popSize - px + pos.x;
                px3 = pos.x - offset;
            } else {
                px3 = pos.x;
            }
            // cellSize is always added to the arrow shift, even when the edge offset is 0.
            f.imgMistakePopDownArrow.setTranslationX(offset + scaleVal);
            f.imgMistakePopUpArrow.setTranslationX(offset + scaleVal);
        } else if (px2 > pt.x - scaleVal) {

            // Mirrors the case above on the left edge, using pixPos x; the arrows move left by the
            // offset plus cellSize.
            float offset = 0;
            if (pt.x < popSize) {
                offset = popSize - pt.x;
                px3 = pt.x + offset;
            } else {
                px3 = pt.x;
            }
            f.imgMistakePopUpArrow.setTranslationX(-offset - scaleVal);
            f.imgMistakePopDownArrow.setTranslationX(-offset - scaleVal);
        } else {
            px3 = px2;
        }

        //设置错误的气泡。
        f.tvShowMistake.setText(String.format(f.getResources().getString(errCount == 1 ? R.string.Oops_Mistake_Str :
                R.string.Oops_Mistakes_Str), errCount));
        // The left edge is the chosen center minus the 85 dp half-width, the same dimension as
        // popSize.
        f.flMistakePop.setX(px3 - f.getResources().getDimension(R.dimen.dp_85));
        // Placing the popup above needs cellPos y to exceed 90 dp plus a 2 dp gap; the top then
        // sits that far above cellPos y.
        if (pos.y > f.getResources().getDimension(R.dimen.dp_90) + f.getResources().getDimension(R.dimen.dp_2)) { //放置往上
            f.imgMistakePopUpArrow.setVisibility(View.VISIBLE);
            f.imgMistakePopDownArrow.setVisibility(View.GONE);
            f.flMistakePop.setY(pos.y - f.getResources().getDimension(R.dimen.dp_90) - f.getResources().getDimension(R.dimen.dp_2));
        } else {
            f.imgMistakePopUpArrow.setVisibility(View.GONE);
            f.imgMistakePopDownArrow.setVisibility(View.VISIBLE);
            // Below the cell, the top is pixPos y, but never lower than the container's height.
            float minVal = Math.min(f.gameContainer.getHeight(), pt.y);
            f.flMistakePop.setY(minVal);
        }
    }
}

/*
 * Places and shows the hint popup for a tapped cell. It hides the preview and sets the text. It
 * then keeps the popup's center at least the prompt width from both edges of the given width,
 * shifting the arrows by the same amount so they still point at the cell. Vertically the popup
 * sits above the anchor when there is room; otherwise it goes below at the fallback y.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public final class ShowHintPopTask implements Runnable {

    public final PuzzleFragmentListener gameCallback;

    public final String hintText;

    public final int hintWidth;

    public final Vector2 cellPos;

    public final Vector2 anchorPos;

    public final Vector2 fallbackPos;

    public ShowHintPopTask(PuzzleFragmentListener gameCallback, String hintText, int hintWidth, Vector2 cellPos, Vector2 anchorPos, Vector2 fallbackPos) {
        this.gameCallback = gameCallback;
        this.hintText = hintText;
        this.hintWidth = hintWidth;
        this.cellPos = cellPos;
        this.anchorPos = anchorPos;
        this.fallbackPos = fallbackPos;
    }

    @Override
    public final void run() {
        PuzzleFragmentListener callback = gameCallback;
        String text = hintText;
        final int px = hintWidth;
        Vector2 pos = cellPos;
        Vector2 pt = anchorPos;
        Vector2 fallback = fallbackPos;

        PuzzleFragment f = callback.fragment;
        if (f.flHintPop == null) {
            return;
        }
        f.flHintPop.setVisibility(View.VISIBLE);
        f.flPreview.setVisibility(View.GONE);
        f.tvShowHint.setText(text);
        float px2;
        // promptWidth works as half the popup width, because the left edge is set to the chosen
        // center minus this value.
        float promptWidth = f.getResources().getDimension(R.dimen.dp_150);

        // Arrow shifts are reset first so a shift from an earlier placement does not carry over.
        f.imgHintPopDownArrow.setTranslationX(0);
        f.imgHintPopUpArrow.setTranslationX(0);

        // Example: with width 1000, prompt 150 and cell x 900, the gap of 100 is under 150, so the
        // offset is 50, the center moves to 850 and the arrows shift 50 back toward the cell.
        if (px - pos.x < promptWidth) {//悬浮框往左边移
            float offset = promptWidth - px + pos.x;
            px2 = pos.x - offset;
            f.imgHintPopDownArrow.setTranslationX(offset);
            f.imgHintPopUpArrow.setTranslationX(offset);
        } else if (pos.x < promptWidth) {//悬浮框往右边移
            float offset = promptWidth - pos.x;
            px2 = pos.x + offset;
            f.imgHintPopDownArrow.setTranslationX(-offset);
            f.imgHintPopUpArrow.setTranslationX(-offset);
        } else { //悬浮框默认位于格子中间
            px2 = pos.x;
        }

        f.flHintPop.setX(px2 - promptWidth);
        float height = f.getResources().getDimension(R.dimen.dp_70);
        // Placing the popup above needs the anchor y to exceed the popup height plus a 2 dp gap;
        // the top is then set that far above the anchor.
        if (pt.y > height + f.getResources().getDimension(R.dimen.dp_2)) { //放置往上
            f.imgHintPopUpArrow.setVisibility(View.VISIBLE);
            f.imgHintPopDownArrow.setVisibility(View.GONE);
            f.flHintPop.setY(pt.y - height - f.getResources().getDimension(R.dimen.dp_2));
        } else {
            f.imgHintPopUpArrow.setVisibility(View.GONE);
            f.imgHintPopDownArrow.setVisibility(View.VISIBLE);
            // Below the anchor, the top is the fallback y, but never lower than the container's
            // height.
            float min = Math.min(f.gameContainer.getHeight(), fallback.y);
            f.flHintPop.setY(min);
        }
    }
}

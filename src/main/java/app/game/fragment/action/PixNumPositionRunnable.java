/*
 * Places, scales and fills the floating pixel-number label. It makes the label visible and centers
 * it horizontally on centerX plus offsetX. It sets the label 340 px above topY, but never above a
 * floor derived from scale. It scales the label by scale divided by its height, around a
 * bottom-center pivot, and writes pixNum into it.
 */
package app.game.fragment.action;

import android.view.View;
import android.widget.FrameLayout;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;

public final class PixNumPositionRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final int centerX;
    public final float offsetX;
    public final float scale;
    public final int topY;
    public final int pixNum;

    @Override
    public final void run() {
        PuzzleFragmentListener owner = this.owner;
        int centerX = this.centerX;
        float offsetX = this.offsetX;
        float scale = this.scale;
        int topY = this.topY;
        int pixNum = this.pixNum;
        if (owner.fragment != null && owner.fragment.flPixNum != null) {
            if (owner.fragment.flPixNum.getVisibility() != View.VISIBLE) {
                owner.fragment.flPixNum.setVisibility(View.VISIBLE);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.fragment.flPixNum.getLayoutParams();
            PuzzleFragment fragment = owner.fragment;
            // Subtracting half the label height centers it: with centerX 500, height 120 and
            // offset 0, leftMargin is 440.
            params.leftMargin = (int) ((float) centerX - fragment.pixNumHeight / 2.0f + offsetX);
            // Because the pivot is at the bottom center, the label grows upward from its anchor.
            // For example, scale 240 with height 120 gives a factor of 2.0.
            float newScale = scale / fragment.pixNumHeight;
            // This is the clamp floor. With scale 240 and height 120 the floor is 120, so topY 400
            // first gives 60 and is then raised to 120.
            float minTopMargin = scale - fragment.pixNumHeight;
            params.topMargin = topY - 340;
            if ((float) params.topMargin < minTopMargin) {
                params.topMargin = (int) minTopMargin;
            }
            fragment.flPixNum.setLayoutParams(params);
            owner.fragment.flPixNum.setPivotX(owner.fragment.pixNumHeight / 2.0f);
            owner.fragment.flPixNum.setPivotY(owner.fragment.pixNumHeight);
            owner.fragment.flPixNum.setScaleX(newScale);
            owner.fragment.flPixNum.setScaleY(newScale);
            owner.fragment.tvPixNum.setText(String.valueOf(pixNum));
        }
    }

    public PixNumPositionRunnable(PuzzleFragmentListener owner, int centerX, float offsetX, float scale, int topY, int pixNum) {
        this.owner = owner;
        this.centerX = centerX;
        this.offsetX = offsetX;
        this.scale = scale;
        this.topY = topY;
        this.pixNum = pixNum;
    }
}

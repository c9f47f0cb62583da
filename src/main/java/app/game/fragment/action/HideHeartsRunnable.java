/*
 * Makes every heart image in the fragment's hearts row fully transparent, then starts the heart
 * animation at index 0.
 */
package app.game.fragment.action;

import android.widget.ImageView;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class HideHeartsRunnable implements Runnable {
    public final PuzzleFragment fragment;

    public HideHeartsRunnable(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (this.fragment != null) {
                // Each child is cast to ImageView. Any failure here, including a child of another
                // type, is caught and printed, and animateHeart is then skipped.
                for (int i = 0; i < this.fragment.llHarts.getChildCount(); i++) {
                    ((ImageView) this.fragment.llHarts.getChildAt(i)).setAlpha(0.0f);
                }
                this.fragment.animateHeart(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Rebuilds the row of heart icons for a puzzle and then starts the reward-lives animation. It
 * hides the game cover, plays the fly sound and clears the container. It then adds one square
 * image per life, drawn full or used according to how many lives remain. Finally it posts a
 * RewardLiveAnimTask to the same container.
 */
package app.game.fragment.action;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.color.ScreenUtils;
import app.sound.SoundManager;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public final class HeartsRunnable implements Runnable {
    public final PuzzleFragment fragment;
    public final com.minovex.game.mobile.bean.Puzzle puzzle;

    public HeartsRunnable(PuzzleFragment fragment, com.minovex.game.mobile.bean.Puzzle puzzle) {
        this.fragment = fragment;
        this.puzzle = puzzle;
    }

    @Override
    public final void run() {
        PuzzleFragment fragment = this.fragment;
        com.minovex.game.mobile.bean.Puzzle puzzle = this.puzzle;
        if (fragment.llHarts != null) {
            fragment.flGameCover.setVisibility(View.GONE);
            if (fragment.llHarts != null) {
                SoundManager.instance.playHartFlySound();
                fragment.llHarts.removeAllViews();
                for (int i = 0; i < puzzle.getLives(); i++) {
                    Context context = fragment.getContext();
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // In night mode the heart background is removed, so only the heart image
                    // shows.
                    if (!ScreenUtils.isNightMode()) {
                        imageView.setBackgroundResource(R.drawable.ic_hart_bg);
                    } else {
                        imageView.setBackground(null);
                    }
                    // Counts the full hearts. With 5 lives and 1 consumed, lastLives = 5 - (1 + 2)
                    // = 2, so icons 0 and 1 are full and the other three are drawn as used.
                    int lastLives = puzzle.getLives() - (puzzle.getLivesConsumed() + 2);
                    if (i < lastLives) {
                        imageView.setImageResource(R.drawable.hart);
                    } else {
                        imageView.setImageResource(R.drawable.hart_used);
                    }
                    // Each icon is 33.34 times the screen density on a side. At density 3.0 that
                    // is (int) 100.02 = 100 px square.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ScreenUtils.getDensity(fragment.getContext()) * 33.34), (int) (ScreenUtils.getDensity(fragment.getContext()) * 33.34));
                    fragment.llHarts.addView(imageView, params);
                }
                // Posting queues the animation behind the current work on the container, so it
                // starts after the icons above have been added.
                fragment.llHarts.post(new RewardLiveAnimTask(fragment, puzzle));
            }
        }
    }
}

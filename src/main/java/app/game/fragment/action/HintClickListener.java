/*
 * Handles the hint button. It stops the hint's inner animation, then exits when hints are switched
 * off in settings or the game is loading. Otherwise it closes the popups, restarts the hint timer
 * and counts the click. It then either uses a hint or, when none is available and the feature flag
 * is off, plays a sound and shows a reward dialog wired back to the fragment.
 */
package app.game.fragment.action;

import android.view.View;

import app.dialog2.HintRewardDialog;
import app.game2.GameBoard;
import app.game2.HintSettings;
import app.progress.GamePrefs;
import app.sound.SoundManager;
import app.widget.DebouncedClickListener;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class HintClickListener extends DebouncedClickListener {
    public final PuzzleFragment fragment;

    public HintClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        // 点击提示时停止提示内部动画
        if (fragment.hintInsideAnimView != null && fragment.hintInsideAnimView.isAnimating()) {
            // Setting frame 0 after cancelling leaves the animation on its first frame instead of
            // where it stopped.
            fragment.hintInsideAnimView.cancelAnimation();
            fragment.hintInsideAnimView.setFrame(0);
        }

        // The inner animation above is reset even when play is disabled or the game is loading.
        if (!HintSettings.getInstance().playEnabled) {
            return;
        }

        if (fragment.gameController.isLoading()) {
            return;
        }

        if (fragment.flMistakePop != null && fragment.flMistakePop.getVisibility() == View.VISIBLE) {
            fragment.flMistakePop.setVisibility(View.GONE);
        }

        fragment.hideHintPop();
        fragment.restartHintTimer();

        GameBoard boardState = fragment.gameController.getGameBoard();
        Puzzle currentPuzzle = boardState.puzzle;
        currentPuzzle.getLastStepInfo(fragment.mode);
        currentPuzzle.getPuzzleActionData().clickHintCount++;

        // A hint is usable when the puzzle holds one, the fragment's own count is positive, or the
        // feature flag is on; any one of these is enough.
        if (currentPuzzle.getHint() > 0 || fragment.getHintCount(currentPuzzle) > 0 || GamePrefs.isFeatureEnabled()) {
            // Loading is checked again right before the hint is used. This path passes false,
            // while the idle task passes true.
            if (!fragment.gameController.isLoading()) {
                fragment.useHint(false);
            }
        } else {
            SoundManager.instance.playNoHartSound();
            fragment.hintRewardDialog = new HintRewardDialog(fragment.getActivity());
            fragment.hintRewardDialog.listener = new FragmentRef(fragment);
            fragment.hintRewardDialog.show();
        }
    }
}

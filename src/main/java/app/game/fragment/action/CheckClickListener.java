/*
 * Handles the check button. It always hides the hint popup and restarts the hint timer. When not
 * loading, it counts the click and then either spends a check to mark errors, or plays a sound and
 * offers a reward dialog when no checks are left and the feature flag is off. The check counter
 * display is refreshed last on every path, including while loading.
 */
package app.game.fragment.action;

import android.view.View;

import app.ads.helper.AdUtils;
import app.dialog2.CheckErrorRewardDialog;
import app.game2.GameBoard;
import app.progress.GamePrefs;
import app.sound.SoundManager;
import app.widget.DebouncedClickListener;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class CheckClickListener extends DebouncedClickListener {
    public final PuzzleFragment fragment;

    public CheckClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        fragment.hideHintPop();
        fragment.restartHintTimer();
        if (!fragment.gameController.isLoading()) {

            AdUtils.traceCountEvent("grt_1r_check2", 2);

            GameBoard boardState = fragment.gameController.getGameBoard();
            // Resets the board's session start, and the idle-hint task measures its 4500 ms wait
            // from this timestamp, so a check click postpones the automatic hint.
            boardState.sessionStart = System.currentTimeMillis();

            Puzzle currentPuzzle = boardState.puzzle;
            currentPuzzle.getPuzzleActionData().clickCheckCount++;


            // The feature flag allows checking even with no checks left: getCheckNum() == 0 with
            // the flag on still takes this branch.
            if (GamePrefs.getCheckNum() > 0 || GamePrefs.isFeatureEnabled()) {
                PuzzleFragment.consumeCheck(fragment);
                fragment.checkErrors(boardState);
                PuzzleFragment.onCheckResult(fragment, currentPuzzle, true);
                try {
                    fragment.gameController.getGameBoard().puzzle.getLastStepInfo(fragment.mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SoundManager.instance.playNoHartSound();
                //检查reward
                fragment.checkRewardDialog = new CheckErrorRewardDialog(fragment.getActivity());
                // The dialog reports back through a PuzzleTarget bound to this fragment and this
                // puzzle.
                fragment.checkRewardDialog.listener = new PuzzleTarget(fragment, currentPuzzle);
                fragment.checkRewardDialog.show();
                try {
                    fragment.gameController.getGameBoard().puzzle.getLastStepInfo(fragment.mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs even when loading, so the count display is refreshed after every click.
        fragment.updateCheckCount();
    }
}

/*
 * Handles the auto-fill button. Unless the game controller is still loading, it switches the
 * fragment into auto-fill mode and records three counter events. It then has the fragment hide the
 * guide, run the fill and refresh the check count. Last, it closes a visible mistake popup and
 * restarts the hint timer.
 */
package app.game.fragment.action;

import android.view.View;

import app.ads.helper.AdUtils;
import app.widget.DebouncedClickListener;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class AutoFillClickListener extends DebouncedClickListener {
    public final PuzzleFragment fragment;

    public AutoFillClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        // A click during loading is dropped before anything changes, so the flag and icon keep
        // their old state.
        if (fragment.gameController.isLoading()) {
            return;
        }

        // The flag is set before autoFill() is called, so any code that reads it during the fill
        // already sees auto-fill mode.
        fragment.isAutoFill = true;
        fragment.autofillBtn.setImageResource(R.drawable.ic_auto_fill_on);

        AdUtils.traceCountEvent("grt_1r_autofill4", 4);
        AdUtils.traceCountEvent("grt_1r_autofill5", 5);
        AdUtils.traceCount("grt_3r_autofill19", 19);

        fragment.gameController.getGameBoard().puzzle.getLastStepInfo(fragment.mode);

        fragment.hideGuideNext();
        fragment.autoFill();
        fragment.updateCheckCount();

        if (fragment.flMistakePop != null && fragment.flMistakePop.getVisibility() == View.VISIBLE) {
            fragment.flMistakePop.setVisibility(View.GONE);
        }

        fragment.hideHintPop();
        fragment.restartHintTimer();
    }
}

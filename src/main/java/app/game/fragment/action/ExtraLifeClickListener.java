/*
 * On a debounced tap of the extra-life button, hides the mistake popup and adds one to the
 * puzzle's extra-life ad counter, then saves the puzzle. If the reward placement is ready, it also
 * shows the rewarded ad.
 */
package app.game.fragment.action;

import android.view.View;

import app.color.AdsUtil;
import app.render.RenderConfig;
import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class ExtraLifeClickListener extends DebouncedClickListener {

    public final PuzzleFragment fragment;

    public ExtraLifeClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        PuzzleFragment.hideMistakePop(fragment);
        //点击 +1 表明使用 了一次广告为+1
        try {
            // Failures in this bookkeeping are only printed, so the placement check below runs
            // either way.
            fragment.gameController.getGameBoard().puzzle.getPuzzleActionData().produceExtraLiveAdsCount++;
            fragment.gameController.getGameBoard().puzzle.getLastStepInfo(fragment.mode);
            fragment.savePuzzle(fragment.gameController.getGameBoard().puzzle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the placement is not ready, no ad is shown, but the counter above has already been
        // raised.
        if (AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "extra_life")) {
            RenderConfig.initialValue = 8;
            AdsUtil.showAd("HappyPixeld_Android_Reward", "extra_life");
        }
    }
}

/*
 * Reacts to ad events for a puzzle fragment. A click records the reward-ad time in preferences and
 * on the fragment, dismisses any open hint dialog, and grants the reward at once when a game
 * screen exists. Closing the ad finishes the puzzle when no pieces remain. Both paths end by
 * calling afterRewardAd.
 */
package app.game.fragment.action;

import android.util.Log;

import ads.core.AdEventListener;
import ads.model.error.AdError2;
import app.common.Prefs;
import app.game.GameController;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class PuzzleAdCallback extends AdEventListener {

    public PuzzleAdCallback(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public final PuzzleFragment fragment;

    @Override
    public void onAdClicked(String placement) {

        Prefs.putLong("SP_LAST_REWARD_ADS_SHOW_TIME", System.currentTimeMillis());
        fragment.lastRewardAdShowTime = System.currentTimeMillis();
        if (fragment.hintRewardDialog != null) {
            fragment.hintRewardDialog.dismiss();
        }
        GameController gc = fragment.gameController;
        if (gc != null && gc.gameScreen != null) {
            fragment.handleRewardGranted(fragment.rewardType, true);
        } else {
            // With no game controller or game screen, a runnable holding this callback is posted
            // to run 200 ms later instead.
            fragment.handler.postDelayed(new RefreshPuzzleRunnable(this), 200);
        }

        PuzzleFragment.afterRewardAd(fragment);
    }

    @Override
    public void onAdClosed(String placement) {

        // Any exception thrown while checking the board is printed and swallowed, so the log check
        // below still runs.
        try {
            if (fragment != null && fragment.gameController != null && fragment.gameController.getGameScreen() != null) {
                int blank = fragment.countRemainingPieces(fragment.gameController.getGameScreen().pieces);
                // A count of zero means no pieces remain, so the puzzle is finished with argument
                // 0.
                if (blank == 0) {
                    fragment.onPuzzleFinished(0);
                }
            }

            PuzzleFragment.afterRewardAd(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!MyApplication.instance.pendingFlag) Log.e("onBack", "adsFragment");
    }

    @Override
    public void onAdImpression(String placement) {
        fragment.handleAdImpression(fragment.rewardType, true);
    }

    @Override
    public void onAdShown(String placement) {
    }

    @Override
    public void onAdHidden(String placement) {
    }

    @Override
    public void onAdFailed(String placement, AdError2 adError) {
    }
}

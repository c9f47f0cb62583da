/*
 * Drives the live reward dialog's countdown for one puzzle. While more than two seconds are left
 * and the "live_0" reward ad is ready, a tick sets RenderConfig.initialValue to 3, shows the ad
 * and cancels the fragment's timer. Any other tick writes the remaining whole seconds to the count
 * text. On finish, it updates the puzzle's consumed lives, saves the puzzle, flies a heart from
 * the dialog icon, dismisses the dialog and plays a sound.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.bean.Puzzle;

import app.dialog2.LiveAdsCountDownTimer;
import app.color.AdsUtil;
import app.render.RenderConfig;
import app.sound.SoundManager;

public class LiveCountdownCallback implements LiveAdsCountDownTimer.TickListener {
    public final ResultPuzzleHolder holder;
    public final Puzzle puzzle;

    public LiveCountdownCallback(ResultPuzzleHolder holder, Puzzle puzzle) {
        this.holder = holder;
        this.puzzle = puzzle;
    }

    @Override
    public void onFinish() {
        try {
            if (this.holder.fragment.liveRewardDialog.rotateAnimator != null) {
                this.holder.fragment.liveRewardDialog.rotateAnimator.cancel();
            }
            // Lives consumed is set to one less than getLives(); for example, 3 lives gives 2.
            this.puzzle.setLivesConsumed(this.puzzle.getLives() - 1);
            this.holder.fragment.savePuzzle(this.puzzle);
            // The heart icon's screen position is written into this two-element array and used as
            // the animation start.
            int[] iArr = new int[2];
            this.holder.fragment.liveRewardDialog.heartIcon.getLocationOnScreen(iArr);
            this.holder.fragment.playAddLiveAnim(iArr, this.puzzle);
            this.holder.fragment.liveRewardDialog.dismiss();
            SoundManager.instance.playHartFlySound();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onTick(long millisInFuture) {
        // At exactly 2000 ms, the text is updated and no ad is shown. The ad branch itself leaves
        // the count text unchanged.
        if (millisInFuture <= 2000 || !AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "live_0")) {
            this.holder.fragment.liveRewardDialog.countText.setText(String.valueOf((int) (millisInFuture / 1000)));
            return;
        }
        RenderConfig.initialValue = 3;
        AdsUtil.showAd("HappyPixeld_Android_Reward", "live_0");
        this.holder.fragment.countDownTimer.cancel();
    }
}

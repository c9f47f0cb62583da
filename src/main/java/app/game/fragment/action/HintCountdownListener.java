/*
 * Countdown handler for the hint reward dialog. Ticks show the remaining whole seconds. Once a
 * rewarded ad is ready with more than two seconds left, it shows the ad and cancels the fragment's
 * timer without dismissing the dialog here. On finish, if the dialog is still showing, it applies
 * a hint with false passed and closes the dialog.
 */
package app.game.fragment.action;

import android.animation.ObjectAnimator;

import app.color.AdsUtil;
import app.dialog2.LiveAdsCountDownTimer;
import app.render.RenderConfig;

public class HintCountdownListener implements LiveAdsCountDownTimer.TickListener {

    public final FragmentRef owner;

    /**
     * The string argument is not stored.
     */
    public HintCountdownListener(FragmentRef ref, String str) {
        this.owner = ref;
    }

    @Override
    public void onFinish() {
        try {
            ObjectAnimator objectAnimator = this.owner.fragment.hintRewardDialog.rotateAnimator;
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
            if (this.owner.fragment.hintRewardDialog.isShowing()) {
                this.owner.fragment.useHint(false);
                this.owner.fragment.hintRewardDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onTick(long j) {
        if (j <= 2000 || !AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "hint_0")) {
            this.owner.fragment.hintRewardDialog.countText.setText(String.valueOf((int) (j / 1000)));
            return;
        }
        RenderConfig.initialValue = 1;
        AdsUtil.showAd("HappyPixeld_Android_Reward", "hint_0");
        this.owner.fragment.countDownTimer.cancel();
    }
}

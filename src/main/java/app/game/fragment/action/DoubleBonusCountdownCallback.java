/*
 * Drives the daily bonus dialog's countdown for a PuzzleIndexCallback owner. Each tick writes the
 * remaining whole seconds to the dialog's count text. If more than one second is left and the
 * "double_bonus" reward ad is ready, the tick sets RenderConfig.initialValue, shows the ad,
 * cancels the fragment's timer and switches the dialog back to its play icon. When the countdown
 * finishes, it grants a single bonus, plays the fly animation and dismisses the dialog.
 */
package app.game.fragment.action;

import android.view.View;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.fragment.PuzzleIndexCallback;

import app.color.AdsUtil;
import app.dialog2.DailyBonusDialog;
import app.dialog2.LiveAdsCountDownTimer;
import app.render.RenderConfig;

public class DoubleBonusCountdownCallback implements LiveAdsCountDownTimer.TickListener {
    public final PuzzleIndexCallback owner;

    public DoubleBonusCountdownCallback(PuzzleIndexCallback owner, String placement) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (this.owner.fragment.dailyBonusDialog.rotateAnimator != null) {
            this.owner.fragment.dailyBonusDialog.rotateAnimator.cancel();
        }
        // Bonus type 1000 grants checks; any other value grants hints.
        if (this.owner.bonusType == 1000) {
            this.owner.fragment.addChecks(true);
        } else {
            this.owner.fragment.addHints(true);
        }
        PuzzleFragment puzzleFragment = this.owner.fragment;
        puzzleFragment.playBonusAnim(puzzleFragment.dailyBonusDialog.getIconLocation(), this.owner.bonusType);
        // The reward and animation are already done here, so a failure while closing the dialog is
        // only printed.
        try {
            if (this.owner.fragment.dailyBonusDialog.isShowing()) {
                this.owner.fragment.dailyBonusDialog.dismiss();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisInFuture) {
        // With 1500 ms left and a ready ad, the ad branch runs; at 1000 ms or less, only the text
        // is updated.
        if (millisInFuture > 1000 && AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "double_bonus")) {
            if (this.owner.bonusType == 1000) {
                // Type 1000 stores 4, and every other type stores 7.
                RenderConfig.initialValue = 4;
            } else {
                RenderConfig.initialValue = 7;
            }
            AdsUtil.showAd("HappyPixeld_Android_Reward", "double_bonus");
            this.owner.fragment.countDownTimer.cancel();
            DailyBonusDialog dailyBonusDialog = this.owner.fragment.dailyBonusDialog;
            dailyBonusDialog.clickable = true;
            // The play icon and countdown layout are swapped only when the play icon exists.
            if (dailyBonusDialog.playIcon != null) {
                dailyBonusDialog.playIcon.setVisibility(View.VISIBLE);
                dailyBonusDialog.countDownLayout.setVisibility(View.GONE);
            }
            if (dailyBonusDialog.rotateAnimator != null) {
                dailyBonusDialog.rotateAnimator.cancel();
            }
        }
        // This runs on every tick, including after the ad branch; with 3500 ms left, integer
        // division shows "3".
        this.owner.fragment.dailyBonusDialog.countText.setText(String.valueOf((int) (millisInFuture / 1000)));
    }
}

/*
 * Drives the countdown inside the check-errors reward dialog. Each tick either shows the remaining
 * whole seconds or, once a rewarded ad is ready with more than two seconds left, closes the
 * dialog, shows the ad and cancels the fragment's timer. If the countdown runs out while the
 * dialog is still open, the board's errors are checked without an ad and the dialog closes.
 */
package app.game.fragment.action;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import app.color.AdsUtil;
import app.dialog2.CheckErrorRewardDialog;
import app.dialog2.LiveAdsCountDownTimer;
import app.render.RenderConfig;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class CountdownCheckListener implements LiveAdsCountDownTimer.TickListener {

    public final PuzzleTarget owner;

    /**
     * The string argument is not stored.
     */
    public CountdownCheckListener(PuzzleTarget target, String str) {
        this.owner = target;
    }

    @Override
    public void onFinish() {
        try {
            ObjectAnimator objectAnimator = this.owner.fragment.checkRewardDialog.rotateAnimator;
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
            if (this.owner.fragment.checkRewardDialog.isShowing()) {
                try {
                    PuzzleFragment puzzleFragment = this.owner.fragment;
                    puzzleFragment.checkErrors(puzzleFragment.gameController.getGameBoard());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.owner.fragment.checkRewardDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onTick(long j) {
        // Integer division truncates, so 4700 ms shows 4. With 1500 ms left, the text still
        // updates even if the ad is ready.
        if (j <= 2000 || !AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "check_0")) {
            this.owner.fragment.checkRewardDialog.countText.setText(String.valueOf((int) (j / 1000)));
            return;
        }
        CheckErrorRewardDialog dialog = this.owner.fragment.checkRewardDialog;
        dialog.clickable = true;
        ImageView imageView = dialog.playIcon;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            dialog.countDownLayout.setVisibility(View.GONE);
        }
        ObjectAnimator objectAnimator = dialog.rotateAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        this.owner.fragment.checkRewardDialog.dismiss();
        // Set to 2 just before the ad shows. The hint listener sets 1 at the same point.
        RenderConfig.initialValue = 2;
        AdsUtil.showAd("HappyPixeld_Android_Reward", "check_0");
        this.owner.fragment.countDownTimer.cancel();
    }
}

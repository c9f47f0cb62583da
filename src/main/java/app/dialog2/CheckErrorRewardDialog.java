/*
 * Offers the player a rewarded ad, or a purchase, in exchange for a check during a puzzle. show()
 * takes the puzzle fragment out of the activity's fragmentHolder and stops its hint timer.
 * dismiss() puts the fragment back and resumes the game. Every listener branch casts listener to
 * PuzzleTarget to reach the fragment and puzzle, so listener must be that type or null. When no ad
 * is ready, the reward button starts a countdown timer and a spinning icon and locks further taps;
 * dismiss() undoes both.
 */
package app.dialog2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.billing.BillingManager;
import app.billing.PurchaseCallback;
import app.color.AdsUtil;
import app.dialog.BaseDialog;
import app.game.GameController;
import app.game.fragment.action.CountdownCheckListener;
import app.game.fragment.action.PuzzleTarget;
import app.model.Placeholder;
import app.render.RenderConfig;
import app.widget.DebouncedClickListener;
import app.util.AnimationUtils2;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CheckErrorRewardDialog extends BaseDialog {

    // define interface
    public interface CheckRewardListener {
    }

    public Context context;
    public TextView rewardsButton;
    public FrameLayout buyVipLayout;
    public ImageView closeButton;
    public TextView countText;
    public ImageView playIcon;
    public ImageView countDownIcon;
    public FrameLayout countDownLayout;
    /**
     * Cleared while an ad countdown is running so that repeated taps on the reward button are
     * ignored; dismiss() sets it back to true.
     */
    public boolean clickable = true;
    public ObjectAnimator rotateAnimator;

    /**
     * When this is null, the reward button only closes the dialog, and dismiss, show and the other
     * buttons skip all fragment work.
     */
    public CheckRewardListener listener;

    public CheckErrorRewardDialog(@NonNull Context context) {
        super(context, R.style.AppDialog);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        clickable = true;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // playIcon stays null until onCreate has run, so this guard covers a dismiss before the
        // first show; countDownLayout is looked up alongside it and is assumed set too.
        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.GONE);
        }
        // Cancelling the fragment's countdown here stops a pending ad wait from firing after the
        // dialog is gone, and restoring fragmentHolder reverses what show() cleared.
        if (listener != null) {
            PuzzleFragment f = ((PuzzleTarget) listener).fragment;
            if (f.countDownTimer != null) {
                f.countDownTimer.cancel();
            }
            PuzzleActivity activity = (PuzzleActivity) f.getActivity();
            activity.fragmentHolder = f;
            f.onGameResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_check_error_reward);
        setCanceledOnTouchOutside(false);
        rewardsButton = findViewById(R.id.rewardsBtn);
        buyVipLayout = findViewById(R.id.fl_buy_vip);
        closeButton = findViewById(R.id.img_close);
        countText = findViewById(R.id.tvCount);
        playIcon = findViewById(R.id.img_play);
        countDownIcon = findViewById(R.id.img_count_down);
        countDownLayout = findViewById(R.id.fl_count_down);
        rewardsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (clickable) {
                    if (listener != null) {
                        PuzzleTarget binding = (PuzzleTarget) listener;
                        PuzzleFragment.registerRewardListener(binding.fragment);
                        binding.puzzle.getLastStepInfo(binding.fragment.mode);
                        PuzzleFragment.postPlayTime(binding.fragment);
                        Puzzle puzzle = null;
                        // While the controller is still loading, its board is not used, so the
                        // binding's own puzzle receives the counter bump and the save instead.
                        if(!binding.fragment.gameController.isLoading()) {
                            puzzle = binding.fragment.gameController.getGameBoard().puzzle;
                        } else {
                            puzzle = binding.puzzle;
                        }
                        puzzle.getPuzzleActionData().produceCheckAdsCount++;

                        binding.fragment.savePuzzle(puzzle);
                        // Each ready/not-ready branch acts on the dialog held in the fragment's
                        // checkRewardDialog field rather than on this reference.
                        if (AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "check_0")) {
                            binding.fragment.checkRewardDialog.dismiss();
                            // RenderConfig.initialValue is set to 2 before the ad is shown.
                            RenderConfig.initialValue = 2;
                            AdsUtil.showAd("HappyPixeld_Android_Reward", "check_0");
                        } else {
                            // no ad ready yet: count down while showing a spinning icon
                            binding.fragment.countDownTimer = new LiveAdsCountDownTimer();
                            // Locking taps before starting the timer keeps a second click from
                            // replacing the running timer.
                            binding.fragment.checkRewardDialog.clickable = false;
                            binding.fragment.countDownTimer.listener = new CountdownCheckListener(binding, "check_0");
                            binding.fragment.countDownTimer.start();
                            CheckErrorRewardDialog dialog = binding.fragment.checkRewardDialog;
                            dialog.playIcon.setVisibility(View.GONE);
                            dialog.countDownLayout.setVisibility(View.VISIBLE);
                            // A single target value animates from the icon's current rotation to
                            // 2880 degrees over 8000 ms, which is 8 full turns at one turn per
                            // second.
                            dialog.rotateAnimator = ObjectAnimator.ofFloat((Object) dialog.countDownIcon, "rotation", new float[]{2880.0f});
                            AnimationUtils2.configure(dialog.rotateAnimator);
                            dialog.rotateAnimator.setDuration(8000L);
                            dialog.rotateAnimator.start();

                        }
                    } else {
                        dismiss();
                    }

                }
            }
        });

        buyVipLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The purchase result arrives asynchronously; only a completed purchase posts the
                // event, and the step bookkeeping below runs right away whatever the outcome.
                BillingManager.Holder.INSTANCE.launchPurchase((Activity) context, "banana_happy_pixel_remove_ads", new PurchaseCallback() {
                    @Override
                    public void onPurchased(Purchase purchase) {
                        Placeholder placeholder = new Placeholder();
                        org.greenrobot.eventbus.EventBus.getDefault().post(placeholder);
                    }
                });
                if (listener != null) {
                    PuzzleFragment binding = ((PuzzleTarget) listener).fragment;
                    GameController gameController = binding.gameController;
                    int step = binding.mode;
                    // Failures while reading the last step are caught and printed, so this tap
                    // never crashes the dialog.
                    try {
                        gameController.getGameBoard().puzzle.getLastStepInfo(step);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        closeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Dismissing first resumes the game through dismiss() before the step info is
                // read.
                dismiss();

                if (listener != null) {
                    PuzzleFragment binding = ((PuzzleTarget) listener).fragment;
                    GameController gameController = binding.gameController;
                    int step = binding.mode;
                    try {
                        gameController.getGameBoard().puzzle.getLastStepInfo(step);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Clearing fragmentHolder and stopping the hint timer pauses hint prompts while the popup
        // is up; dismiss() reverses this.
        if (listener != null) {
            PuzzleFragment f = ((PuzzleTarget) listener).fragment;
            PuzzleActivity activity = (PuzzleActivity) f.getActivity();
            activity.fragmentHolder = null;
            f.stopHintTimer();
        }
    }
}

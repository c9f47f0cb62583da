/*
 * Reward dialog over a puzzle fragment with three actions: watch a rewarded ad, close, or buy ad
 * removal. Showing it clears the activity's fragmentHolder and stops the fragment's hint timer.
 * Dismissing it cancels any ad-wait countdown, restores fragmentHolder and resumes the game. When
 * no ad is ready, the rewards button starts a countdown handled by HintCountdownListener and spins
 * an icon, and canClick blocks repeat taps until dismiss resets it. Every handler casts the
 * listener to FragmentRef.
 */
package app.dialog2;

import app.util.AnimationUtils2;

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
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.game.GameController;
import app.billing.BillingManager;
import app.billing.PurchaseCallback;
import app.color.AdsUtil;
import app.dialog.BaseDialog;
import app.game.fragment.action.FragmentRef;
import app.game.fragment.action.HintCountdownListener;
import app.model.Placeholder;
import app.render.RenderConfig;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class HintRewardDialog extends BaseDialog {

    public TextView rewardsBtn;
    public ImageView closeBtn;
    public FrameLayout buyVipLayout;

    public TextView countText;
    public ImageView playIcon;
    public ImageView countDownIcon;
    public FrameLayout countDownLayout;

    public HintRewardListener listener;
    public ObjectAnimator rotateAnimator;
    public Context context;

    /**
     * False while the ad-wait countdown runs; dismiss sets it back to true.
     */
    public boolean canClick = true;

    public HintRewardDialog(@NonNull Context context) {
        super(context, R.style.AppDialog);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // After closing, the countdown is cancelled so it stops once the dialog is gone, then the
        // game resumes.
        super.dismiss();
        canClick = true;
        FragmentRef fragmentRef;
        if (listener != null) {
            fragmentRef = (FragmentRef) listener;
            if (fragmentRef.fragment.countDownTimer != null) {
                fragmentRef.fragment.countDownTimer.cancel();
            }
            // fragmentHolder was cleared in show; it is restored only while the fragment is
            // attached to an activity.
            if (fragmentRef.fragment.getActivity() != null) {
                ((PuzzleActivity)fragmentRef.fragment.getActivity()).fragmentHolder = fragmentRef.fragment;
            }
            fragmentRef.fragment.onGameResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_hintreward);
        setCanceledOnTouchOutside(false);
        rewardsBtn = findViewById(R.id.rewardsBtn);
        closeBtn = findViewById(R.id.img_close);
        buyVipLayout = findViewById(R.id.fl_buy_vip);

        countText = findViewById(R.id.tvCount);
        playIcon = findViewById(R.id.img_play);
        countDownIcon = findViewById(R.id.img_count_down);
        countDownLayout = findViewById(R.id.fl_count_down);
        rewardsBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Taps are ignored while a countdown from an earlier tap is running.
                if (!canClick) {
                    return;
                }
                FragmentRef fragmentRef;
                if (listener != null) {
                    fragmentRef = (FragmentRef) listener;
                    // Before the ad, the fragment is registered for the reward result and play
                    // time is posted. getLastStepInfo is wrapped so a puzzle failure cannot stop
                    // the ad flow.
                    PuzzleFragment.registerRewardListener(fragmentRef.fragment);
                    PuzzleFragment puzzleFragment = fragmentRef.fragment;
                    GameController gameController = puzzleFragment.gameController;
                    int currentStep = puzzleFragment.mode;
                    PuzzleFragment.postPlayTime(puzzleFragment);
                    try {
                        gameController.getGameBoard().puzzle.getLastStepInfo(currentStep);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Each hint-ad request is counted on the puzzle's action data, whether or not
                    // an ad is ready.
                    fragmentRef.fragment.gameController.getGameBoard().puzzle.getPuzzleActionData().produceHintAdsCount++;
                    // If an ad is ready, the dialog is dismissed first, which resumes the game and
                    // cancels timers, then the render flag is set and the ad is shown. Otherwise
                    // the dialog waits with a countdown.
                    if (AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "hint_0")) {
                        fragmentRef.fragment.hintRewardDialog.dismiss();
                        RenderConfig.initialValue = 1;
                        AdsUtil.showAd("HappyPixeld_Android_Reward", "hint_0");
                    } else {
                        PuzzleFragment fragment = fragmentRef.fragment;
                        // The countdown is stored on the fragment so that dismiss can cancel it.
                        fragment.hintRewardDialog.canClick = false;
                        fragment.countDownTimer = new LiveAdsCountDownTimer();
                        fragment.countDownTimer.listener = new HintCountdownListener(fragmentRef, "hint_0");
                        fragment.countDownTimer.start();

                        HintRewardDialog dialog = fragment.hintRewardDialog;
                        dialog.playIcon.setVisibility(View.GONE);
                        dialog.countDownLayout.setVisibility(View.VISIBLE);

                        // With one value, the rotation runs from the current angle to 2880
                        // degrees, eight full turns, over 8000 ms, about one turn per second.
                        dialog.rotateAnimator = ObjectAnimator.ofFloat(dialog.countDownIcon, "rotation",
                                2880f);
                        AnimationUtils2.configure(dialog.rotateAnimator);
                        dialog.rotateAnimator.setDuration(8000);
                        dialog.rotateAnimator.start();
                    }
                } else {
                    // Without a listener there is no fragment to reward, so the tap only closes
                    // the dialog.
                    dismiss();
                }
            }
        });

        closeBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Dismiss runs first and the lookup's exceptions are caught, so closing always
                // completes.
                dismiss();
                if (listener != null) {
                    FragmentRef fragmentRef = (FragmentRef) listener;
                    PuzzleFragment puzzleFragment = fragmentRef.fragment;
                    GameController gameController = puzzleFragment.gameController;
                    int currentStep = puzzleFragment.mode;
                    try {
                        gameController.getGameBoard().puzzle.getLastStepInfo(currentStep);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        buyVipLayout.setOnClickListener(new DebouncedClickListener(){
            @Override
            public void onDebouncedClick(View v) {
                // context is cast to Activity for the billing flow, so the dialog must be built
                // with an activity context.
                BillingManager.Holder.INSTANCE.launchPurchase((Activity) context,
                        "banana_happy_pixel_remove_ads", new PurchaseCallback() {
                            @Override
                            public void onPurchased(Purchase purchaseContext) {
                                // On a completed purchase, a Placeholder event is posted on the
                                // default EventBus.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new Placeholder());
                            }
                        });
                // The step lookup runs right after launching the purchase, without waiting for its
                // result.
                if (listener != null) {
                    FragmentRef fragmentRef = (FragmentRef) listener;
                    PuzzleFragment puzzleFragment = fragmentRef.fragment;
                    GameController gameController = puzzleFragment.gameController;
                    int currentStep = puzzleFragment.mode;
                    try {
                        gameController.getGameBoard().puzzle.getLastStepInfo(currentStep);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    public interface HintRewardListener {
    }

    @Override
    public void show() {
        super.show();

        if (listener != null) {
            // Clearing fragmentHolder and stopping the hint timer pause the game while the dialog
            // is up; this requires the fragment to be attached to a PuzzleActivity.
            FragmentRef fragmentRef = (FragmentRef) listener;
            ((PuzzleActivity)fragmentRef.fragment.getActivity()).fragmentHolder = null;
            fragmentRef.fragment.stopHintTimer();
        }
    }
}

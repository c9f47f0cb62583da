/*
 * Offers a player who is out of lives two ways on. The rewards button shows a rewarded ad or, when
 * none is ready, starts an 8-second countdown with a spinning icon. The restart button cancels any
 * running countdown and restarts the puzzle. Both buttons act on the fragment and puzzle of the
 * listener, treated as a ResultPuzzleHolder. show() clears the PuzzleActivity's fragmentHolder and
 * stops the fragment's hint timer, while dismiss() restores the holder and resumes the game, so
 * the two calls pair. rewardEnabled blocks repeated reward taps while a countdown runs.
 */
package app.dialog2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.color.AdsUtil;
import app.common.ToastUtils;
import app.dialog.BaseDialog;
import app.game.GameController;
import app.game.fragment.action.LiveCountdownCallback;
import app.game.fragment.action.ResultPuzzleHolder;
import app.render.RenderConfig;
import app.util.AnimationUtils2;
import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class LiveRewardDialog extends BaseDialog {

    /**
     * Static and shared by every instance; it defaults to false before any dialog exists, any
     * construction sets it false, and any dismiss() sets it true.
     */
    public static boolean dismissed;
    public FrameLayout rewardsButton;
    public TextView restartButton;
    public TextView countText;
    public ImageView playIcon;
    public ImageView countDownIcon;
    public FrameLayout countDownLayout;
    public ImageView heartIcon;
    public ObjectAnimator rotateAnimator;
    public RewardDialogListener listener;
    /**
     * Cleared when the countdown starts so further reward taps return early; dismiss() sets it
     * back to true.
     */
    public boolean rewardEnabled = true;
    public Context context;

    public LiveRewardDialog(@NonNull Context context) {
        super(context, R.style.AppDialog);
        dismissed = false;
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
        // Resetting here lets the next showing of this instance accept reward taps again.
        rewardEnabled = true;


        // Undoes show(), which cleared fragmentHolder. Skipped when the fragment is no longer
        // attached to an activity.
        if (listener != null) {
            ResultPuzzleHolder callback = (ResultPuzzleHolder) listener;
            if (callback.fragment.getActivity() != null) {
                PuzzleActivity activity = (PuzzleActivity) callback.fragment.getActivity();
                PuzzleFragment fragment = callback.fragment;
                activity.fragmentHolder = fragment;
                fragment.onGameResume();
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_live_reward);
        getWindow().setWindowAnimations(R.style.LiveDialogAnimi);
        rewardsButton = findViewById(R.id.rewardsBtn);
        restartButton = findViewById(R.id.btn_restart);
        countText = findViewById(R.id.tvCount);
        playIcon = findViewById(R.id.img_play);
        countDownIcon = findViewById(R.id.img_count_down);
        countDownLayout = findViewById(R.id.fl_count_down);
        heartIcon = findViewById(R.id.img_hart);


        rewardsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // Ignores taps while a countdown started by an earlier tap is still running.
                if (!rewardEnabled) {
                    return;
                }

                // With no listener there is no fragment or puzzle to act on, so the tap only
                // closes the dialog.
                if (listener == null) {
                    dismiss();
                    return;
                }

                // listener must be a ResultPuzzleHolder; other types throw ClassCastException.
                ResultPuzzleHolder callback = (ResultPuzzleHolder) listener;
                PuzzleFragment.registerRewardListener(callback.fragment);
                Puzzle puzzle = callback.puzzle;
                int step = callback.fragment.mode;
                try {
                    puzzle.getLastStepInfo(step);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameController gameController = callback.fragment.gameController;
                Puzzle currentPuzzle;
                // Prefer the controller's current puzzle. Fall back to the callback's puzzle when
                // there is no controller or it is still loading.
                if (gameController != null && !gameController.isLoading()) {
                    currentPuzzle = callback.fragment.gameController.getGameBoard().puzzle;
                } else {
                    currentPuzzle = callback.puzzle;
                }
                // The counter is raised on the chosen puzzle before ad availability is known, so
                // every accepted tap counts, including those that fall through to the countdown.
                currentPuzzle.getPuzzleActionData().produceLiveAdsCount++;
                PuzzleFragment fragment = callback.fragment;
                // Read before the ad check; here it only decides whether the "no valid ads" toast
                // appears, which happens when the fragment holds no dialog.
                LiveRewardDialog shownDialog = fragment.liveRewardDialog;
                PuzzleFragment.postPlayTime(fragment);
                boolean adShown;
                // When the placement is ready the ad is shown and the countdown below is skipped.
                if (AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "live_0")) {
                    RenderConfig.initialValue = 3;
                    AdsUtil.showAd("HappyPixeld_Android_Reward", "live_0");
                    adShown = true;
                } else {
                    if (shownDialog == null) {
                        ToastUtils.showShortToast("no valid ads");
                    }
                    adShown = false;
                }
                // No rewarded ad shown: start the countdown
                if (!adShown) {
                    PuzzleFragment timerFragment = callback.fragment;
                    // Countdown state is kept on the fragment's liveRewardDialog and
                    // countDownTimer fields, which the restart button reads back to cancel them.
                    timerFragment.liveRewardDialog.rewardEnabled = false;
                    timerFragment.countDownTimer = new LiveAdsCountDownTimer();
                    LiveAdsCountDownTimer timer = callback.fragment.countDownTimer;
                    // The callback gets the holder and the puzzle that was counted above, so ticks
                    // and the finish act on that same puzzle.
                    timer.listener = new LiveCountdownCallback(callback, currentPuzzle);
                    timer.start();
                    LiveRewardDialog rewardDialog = callback.fragment.liveRewardDialog;
                    rewardDialog.playIcon.setVisibility(View.GONE);
                    rewardDialog.countDownLayout.setVisibility(View.VISIBLE);
                    // 2880 degrees over 8000 ms is eight full turns, one per second, matching the
                    // timer's 8-second span and 1-second tick.
                    AnimationUtils2.configure(rewardDialog.rotateAnimator = ObjectAnimator.ofFloat(rewardDialog.countDownIcon, "rotation", new float[]{2880.0F}));
                    rewardDialog.rotateAnimator.setDuration(8000L);
                    rewardDialog.rotateAnimator.start();
                }
            }
        });

        restartButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Closing first runs dismiss(), which restores fragmentHolder and resumes the game
                // before the restart steps below.
                dismiss();
                if (listener != null) {
                    ResultPuzzleHolder callback = (ResultPuzzleHolder) listener;
                    Puzzle puzzle = callback.puzzle;
                    int step = callback.fragment.mode;
                    try {
                        puzzle.getLastStepInfo(step);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cancelling stops the timer's onTick and onFinish from reaching the countdown
                    // callback after the restart.
                    CountDownTimer timer = callback.fragment.countDownTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    ObjectAnimator animator = callback.fragment.liveRewardDialog.rotateAnimator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    // Closes the dialog the fragment holds as well; when that is this instance,
                    // dismiss() runs a second time.
                    callback.fragment.liveRewardDialog.dismiss();
                    PuzzleFragment.restartPuzzle(callback.fragment);
                }
            }
        });

        setCanceledOnTouchOutside(false);

    }

    /**
     * Clears fragmentHolder while the dialog is shown, and dismiss() restores it. The fragment
     * must be attached to a PuzzleActivity when showing.
     */
    @Override
    public void show() {
        super.show();
        if (listener != null) {
            ResultPuzzleHolder callback = (ResultPuzzleHolder) listener;
            ((PuzzleActivity) callback.fragment.getActivity()).fragmentHolder = null;
            callback.fragment.stopHintTimer();
        }
    }


    public interface RewardDialogListener {
    }
}

/*
 * Offers a daily bonus of one check or one hint, with an option to double it by watching a
 * rewarded ad. The type passed to the constructor sets the icon and texts, while the ad and grant
 * branches follow the bonusType held by the listener, which must be a PuzzleIndexCallback. show()
 * detaches the puzzle fragment from the activity's fragmentHolder and stops hints, and dismiss()
 * re-attaches it and resumes play. If no ad is ready, a countdown timer and a spinning icon run,
 * and taps stay locked until dismiss.
 */
package app.dialog2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.fragment.PuzzleIndexCallback;

import app.color.AdsUtil;
import app.dialog.BaseDialog;
import app.game.fragment.action.DoubleBonusCountdownCallback;
import app.render.RenderConfig;
import app.widget.DebouncedClickListener;
import app.util.AnimationUtils2;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DailyBonusDialog extends BaseDialog {
    public static final int DEFAULT_TYPE = 0;
    // define interface
    public interface DailyBonusListener {
    }

    public Context context;
    public FrameLayout rewardsButton;
    public TextView okButton;
    public TextView countText;
    public ImageView playIcon;
    public ImageView countDownIcon;
    public FrameLayout countDownLayout;
    public boolean clickable = true;
    public ObjectAnimator rotateAnimator;

    public DailyBonusListener listener;
    public ImageView bonusIcon;
    public TextView addOneText;
    public TextView doubleBonusText;
    // 1000 for the check bonus, 1001 for the hint bonus
    public int type = 1000;

    public DailyBonusDialog(@NonNull Context context, int type) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.type = type;
    }

    /**
     * Returns the icon's on-screen [x, y] in pixels, filled by getLocationOnScreen; it is only
     * meaningful once the dialog is shown and laid out, and the OK button uses it as the start
     * point of the bonus fly animation.
     */
    public int[] getIconLocation() {
        int[] loc = new int[2];
        bonusIcon.getLocationOnScreen(loc);
        return loc;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        clickable = true;
        if (listener != null) {
            PuzzleFragment f = ((PuzzleIndexCallback) listener).fragment;
            // The activity check lets dismiss run safely after the fragment has been detached; in
            // that case the holder is not restored and the game is not resumed.
            if (f.getActivity() != null) {
                PuzzleActivity activity = (PuzzleActivity) f.getActivity();
                activity.fragmentHolder = f;
                f.onGameResume();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_daily_bonus);
        setCanceledOnTouchOutside(false);
        rewardsButton = findViewById(R.id.rewardsBtn);
        okButton = findViewById(R.id.okBtn);
        bonusIcon = findViewById(R.id.img_bonus);
        countText = findViewById(R.id.tvCount);
        playIcon = findViewById(R.id.img_play);
        countDownIcon = findViewById(R.id.img_count_down);
        countDownLayout = findViewById(R.id.fl_count_down);
        addOneText = (TextView) findViewById(R.id.bonus_add_one_tv);
        doubleBonusText = (TextView) findViewById(R.id.double_bonus_tv);

        // The layout's defaults serve type 1000, so only the hint type overrides the texts and the
        // icon.
        if (type == 1001) {
            addOneText.setText(R.string.add_daily_bonus_hints);
            doubleBonusText.setText(R.string.Double_bonus_hint);
            bonusIcon.setImageResource(R.drawable.ic_large_hint);
        }
        rewardsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (clickable) {
                    if (listener != null) {
                        PuzzleIndexCallback binding = (PuzzleIndexCallback) listener;
                        PuzzleFragment.registerRewardListener(binding.fragment);
                        PuzzleFragment.postPlayTime(binding.fragment);
                        if (AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "double_bonus")) {
                            // bonusType here comes from the listener, not from this dialog's type
                            // field, so RenderConfig.initialValue becomes 4 for 1000 and 7 for any
                            // other value.
                            if (binding.bonusType == 1000) {
                                RenderConfig.initialValue = 4;
                            } else {
                                RenderConfig.initialValue = 7;
                            }
                            AdsUtil.showAd("HappyPixeld_Android_Reward", "double_bonus");
                        } else {
                            // no ad ready yet: count down while showing a spinning icon
                            PuzzleFragment puzzleFragment = binding.fragment;
                            // Locking the button before the timer starts stops a second tap from
                            // replacing the countdown, and dismiss() sets clickable back to true.
                            puzzleFragment.dailyBonusDialog.clickable = false;
                            puzzleFragment.countDownTimer = new LiveAdsCountDownTimer();
                            LiveAdsCountDownTimer countDownTimer = binding.fragment.countDownTimer;
                            countDownTimer.listener = new DoubleBonusCountdownCallback(binding, "double_bonus");
                            countDownTimer.start();
                            DailyBonusDialog dialog = binding.fragment.dailyBonusDialog;
                            dialog.playIcon.setVisibility(View.GONE);
                            dialog.countDownLayout.setVisibility(View.VISIBLE);
                            // The icon rotates from its current angle to 2880 degrees in 8000 ms,
                            // which is eight full turns.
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

        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    PuzzleIndexCallback binding = (PuzzleIndexCallback) listener;
                    // The icon location is read from the fragment's dailyBonusDialog while it is
                    // still showing, because dismissing first would detach the view.
                    binding.fragment.playBonusAnim(binding.fragment.dailyBonusDialog.getIconLocation(), binding.bonusType);
                    if (binding.bonusType == 1000) {
                        binding.fragment.addChecks(false);
                    } else {
                        binding.fragment.addHints(false);
                    }
                }
                // This runs whether or not a listener is set, so OK always closes the dialog.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            PuzzleFragment f = ((PuzzleIndexCallback) listener).fragment;
            PuzzleActivity activity = (PuzzleActivity) f.getActivity();
            activity.fragmentHolder = null;
            f.stopHintTimer();
        }
    }
}

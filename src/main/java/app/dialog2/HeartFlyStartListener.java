/*
 * Marks the start of the first heart's flight, after its start delay, by switching the reward-life
 * button image to life_add. This happens only when the dialog's callback, cast to PuzzleBinding,
 * has a fragment whose rewardLiveBtn is not null.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.game.fragment.action.PuzzleBinding;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

// 第一个飞心动画即将开始。
public class HeartFlyStartListener extends AnimatorListenerAdapter {
    public final AddLifeDialog addLifeDialog;

    public HeartFlyStartListener(AddLifeDialog addLifeDialog) {
        this.addLifeDialog = addLifeDialog;
    }

    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // A callback that is not a PuzzleBinding throws ClassCastException.
        if (addLifeDialog.callback != null && ((PuzzleBinding) addLifeDialog.callback).fragment.rewardLiveBtn != null) {
            ((PuzzleBinding) addLifeDialog.callback).fragment.rewardLiveBtn.setImageResource(R.drawable.life_add);
        }
    }
}

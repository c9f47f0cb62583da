/*
 * Listener for the completion view's position animation that does its work only on end. It reveals
 * the footer, bottom text, burst image and root layout, places the text, adds share buttons and
 * may show a one-time collection tip. It then detaches itself from its ViewPropertyAnimator and,
 * for event entrances, plays the star animation.
 */
package app.game.complete.action;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.minovex.game.mobile.bean.GameEntranceType;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.color.ScreenUtils;
import app.color.ShareHelper;
import app.common.Prefs;
import app.dialog2.EventCollectionTipDialog;
import app.progress.GamePrefs;
import app.ui.binding.StageListBinding;
import app.util.AnimationUtils2;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

// Shows the remaining complete views when the animation ends.
public class PositionAnimationListener  implements Animator.AnimatorListener {
    public final GameCompleteView view;
    public final ViewPropertyAnimator animator;

    @Override
    public void onAnimationCancel(Animator animator2) {
    }

    @Override
    public void onAnimationEnd(Animator animator2) {
        // With no context nothing runs, not even the listener detach below.
        if (view.getContext() != null) {
            // The panel contents appear only while the main panel is visible. The detach and star
            // steps still run when it is not.
            if (view.binding.mainPanel != null && view.binding.mainPanel.getVisibility() == View.VISIBLE) {
                view.binding.footerPanel.setVisibility(View.VISIBLE);
                view.binding.bottomText.setVisibility(View.VISIBLE);
                StageListBinding stageListBinding = view.binding;
                float bottom = stageListBinding.dimFrame.getBottom();
                // The text's Y comes from scaledOffset of the dim frame's height with factors 0.3
                // and 2.0 and its bottom, then moves up by 16dp and bottomOffset. ViewPositioner
                // uses the same formula.
                stageListBinding.bottomText.setY(AnimationUtils2.scaledOffset(view.binding.dimFrame.getHeight(), 0.3f, 2.0f, bottom) - view.getResources().getDimension(R.dimen.dp_16) - view.bottomOffset);
                if (view.burstImage != null) {
                    view.burstImage.setVisibility(View.VISIBLE);
                }
                view.binding.rootLayout.setVisibility(View.VISIBLE);

                GameCompleteView o = view;
                // Share buttons are added only while the progress frame is still gone. The frame
                // is then placed under the bottom text by its window position.
                if (o.binding.progressFrame.getVisibility() == View.GONE) {
                    int[] iArr = new int[2];
                    o.binding.bottomText.getLocationInWindow(iArr);
                    ScreenUtils.getScreenHeight(o.getContext());

                    if (o.gameController != null && o.gameController.getGameBoard() != null) {
                        ShareHelper.showShareButtons(o.puzzleFragment.getActivity(), o.binding.progressFrame, o.gameController.getGameBoard().puzzle,
                                o.levelInfo.getLevel(), o.levelInfo.getStage(),
                                (!GameEntranceType.isEvent(o.entranceType) ? 1000 : 1001),
                                new CompleteViewCallback(o));
                    }
                    // iArr[1] is the bottom text's top in window coordinates. For example, a top
                    // of 900 and a height of 60 put the frame at 960.
                    o.binding.progressFrame.setY((float) (iArr[1] + o.binding.bottomText.getHeight()));
                }
                // The collection tip shows at most once. It needs entrance type 6, the preference
                // flag unset and completed challenge stages, and the flag is stored right after
                // showing.
                if (view.entranceType == 6 &&
                        !Prefs.getBoolean("SP_IS_SHOW_VIEW_IN_COLLECTION_DIALOG", false)) {

                    if (GamePrefs.hasCompletedChallengeStages()) {
                        GameCompleteView o2 = view;
                        EventCollectionTipDialog dialog = new EventCollectionTipDialog(o2.puzzleFragment.getActivity());
                        dialog.listener = new DialogCallback(o2, dialog);
                        dialog.show();

                        Prefs.putBoolean("SP_IS_SHOW_VIEW_IN_COLLECTION_DIALOG", true);
                    }
                }
            }
            // The view's ViewPropertyAnimator keeps its listener, so clearing it stops this
            // callback from running for later animations on that view.
            if (this.animator != null) {
                this.animator.setListener(null);
            }
            // Event entrances play the star animation even when the main panel was not visible.
            if (GameEntranceType.isEvent(view.entranceType) && view.binding.starAnimation != null) {
                view.binding.starAnimation.setVisibility(View.VISIBLE);
                view.binding.starAnimation.playAnimation();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator2) {
    }

    @Override
    public void onAnimationStart(Animator animator2) {
    }

    public PositionAnimationListener(GameCompleteView gameCompleteView, ViewPropertyAnimator viewPropertyAnimator) {
        this.view = gameCompleteView;
        this.animator = viewPropertyAnimator;
    }
}

/*
 * Connects a HomeFragment to the views of its inflated layout and later releases them, in the
 * pattern ButterKnife uses for its bindings. The constructor looks up each view id under the given
 * root view and stores the view straight into a public field of the fragment. Every such field
 * must therefore stay non-private and keep the type named here. unbind clears the same fields and
 * the target reference, and may run only once per binding; a second call throws.
 */
package com.minovex.game.mobile.fun.main.tab.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.widget.GradientTextView;
import com.minovex.game.mobile.widget.ProgressTextView;
import com.minovex.game.mobile.widget.PuzzleThumbViewNoAnimation;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Implementing Unbinder lets whoever creates this object release the fragment's views later
 * through unbind, without knowing the individual fields.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. It also guards against a repeated unbind, because it is set
   * to null exactly once.
   */
  public HomeFragment target;

  /**
   * Must run on the main thread, with source being the root of an inflated layout that contains
   * every id listed below. findRequiredViewAsType throws an IllegalStateException naming the field
   * (the quoted string) when an id is absent or the view is not of the given class. A layout
   * change that drops or retypes one of these views therefore fails here, at bind time.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Several ids differ from their field names: R.id.root fills rootLayout, R.id.continueBtn
    // fills continueBtnTv, and R.id.selectStageBtn fills newGameBtn. Renaming an id in the layout
    // means changing it on these lines, not the field.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.challengeBtn = Utils.findRequiredViewAsType(source, R.id.challengeBtn, "field 'challengeBtn'", LinearLayout.class);
    target.flBgShadow = Utils.findRequiredViewAsType(source, R.id.fl_bg_shadow, "field 'flBgShadow'", FrameLayout.class);
    target.flEventBgShadow = Utils.findRequiredViewAsType(source, R.id.fl_event_bg_shadow, "field 'flEventBgShadow'", FrameLayout.class);
    target.flDcBtn = Utils.findRequiredViewAsType(source, R.id.fl_dc_btn, "field 'flDcBtn'", FrameLayout.class);
    target.view_trophy = Utils.findRequiredViewAsType(source, R.id.view_trophy, "field 'view_trophy'", ImageView.class);
    // Custom widget types such as ProgressTextView, PuzzleThumbViewNoAnimation and
    // GradientTextView must be declared in the layout as that class or a subclass, or the typed
    // lookup fails.
    target.view_progress = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'view_progress'", ProgressTextView.class);
    target.view_thumb = Utils.findRequiredViewAsType(source, R.id.view_thumb, "field 'view_thumb'", PuzzleThumbViewNoAnimation.class);
    target.imgThumbBgNormal = Utils.findRequiredViewAsType(source, R.id.imgThumbBgNormal, "field 'imgThumbBgNormal'", ImageView.class);
    target.dcDateTv = Utils.findRequiredViewAsType(source, R.id.dc_date, "field 'dcDateTv'", TextView.class);
    target.dcIndicatorTv = Utils.findRequiredViewAsType(source, R.id.dc_indicator, "field 'dcIndicatorTv'", GradientTextView.class);
    target.flIndicator = Utils.findRequiredViewAsType(source, R.id.fl_indicator, "field 'flIndicator'", FrameLayout.class);
    target.ll_day_completed = Utils.findRequiredViewAsType(source, R.id.ll_day_completed, "field 'll_day_completed'", LinearLayout.class);
    target.lottieTopClock = Utils.findRequiredViewAsType(source, R.id.lottie_top_clock, "field 'lottieTopClock'", LottieAnimationView.class);
    target.lottieBottomClock = Utils.findRequiredViewAsType(source, R.id.lottie_bottom_clock, "field 'lottieBottomClock'", LottieAnimationView.class);
    target.continueBtnContainer = Utils.findRequiredViewAsType(source, R.id.continueBtnContainer, "field 'continueBtnContainer'", RelativeLayout.class);
    target.continueBtnTv = Utils.findRequiredViewAsType(source, R.id.continueBtn, "field 'continueBtnTv'", TextView.class);
    target.stagebtnContainer = Utils.findRequiredViewAsType(source, R.id.stagebtnContainer, "field 'stagebtnContainer'", RelativeLayout.class);
    target.continueTxt = Utils.findRequiredViewAsType(source, R.id.continueTxt, "field 'continueTxt'", TextView.class);
    target.newGameBtn = Utils.findRequiredViewAsType(source, R.id.selectStageBtn, "field 'newGameBtn'", TextView.class);
    // newGameBtn and newGameBtnGradient come from two separate ids, so the layout must contain
    // both views.
    target.newGameBtnGradient = Utils.findRequiredViewAsType(source, R.id.selectStageBtnGradient, "field 'newGameBtnGradient'", TextView.class);
    target.continuePracticeBtnContainer = Utils.findRequiredViewAsType(source, R.id.continuePracticeBtnContainer, "field 'continuePracticeBtnContainer'", RelativeLayout.class);
    // continuePracticeBtn is bound as a RelativeLayout, not a TextView like continueBtnTv, so code
    // that uses it gets a container rather than text.
    target.continuePracticeBtn = Utils.findRequiredViewAsType(source, R.id.continuePracticeBtn, "field 'continuePracticeBtn'", RelativeLayout.class);
    target.continuePracticeTxt = Utils.findRequiredViewAsType(source, R.id.continuePracticeTxt, "field 'continuePracticeTxt'", TextView.class);
    target.continuePracticeClose = Utils.findRequiredViewAsType(source, R.id.continuePracticeClose, "field 'continuePracticeClose'", ImageView.class);
    target.imgSwitchMode = Utils.findRequiredViewAsType(source, R.id.img_switch_mode, "field 'imgSwitchMode'", ImageView.class);
    target.llSwitchMode = Utils.findRequiredViewAsType(source, R.id.ll_switch_mode, "field 'llSwitchMode'", LinearLayout.class);
    target.imgSet = Utils.findRequiredViewAsType(source, R.id.img_set, "field 'imgSet'", ImageView.class);
    target.flEvent = Utils.findRequiredViewAsType(source, R.id.fl_event, "field 'flEvent'", FrameLayout.class);
    target.tvEventPlay = Utils.findRequiredViewAsType(source, R.id.tv_event_play, "field 'tvEventPlay'", GradientTextView.class);
    target.imgEventCompleted = Utils.findRequiredViewAsType(source, R.id.img_event_complete, "field 'imgEventCompleted'", ImageView.class);
    target.llTopClock = Utils.findRequiredViewAsType(source, R.id.ll_top_clock, "field 'llTopClock'", LinearLayout.class);
    target.tvEventDate = Utils.findRequiredViewAsType(source, R.id.tv_event_date, "field 'tvEventDate'", TextView.class);
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'tvEventName'", TextView.class);
    target.tvTopClock = Utils.findRequiredViewAsType(source, R.id.tv_top_clock, "field 'tvTopClock'", TextView.class);
    target.imgAchieve = Utils.findRequiredViewAsType(source, R.id.img_achieve, "field 'imgAchieve'", ImageView.class);
    target.llEvent = Utils.findRequiredViewAsType(source, R.id.ll_event, "field 'llEvent'", LinearLayout.class);
    target.imgEventNotice = Utils.findRequiredViewAsType(source, R.id.img_event, "field 'imgEventNotice'", ImageView.class);
    target.fixedPlayRl = Utils.findRequiredViewAsType(source, R.id.fixedPlayRl, "field 'fixedPlayRl'", RelativeLayout.class);
    target.fixedPlayTvTop = Utils.findRequiredViewAsType(source, R.id.fixedPlayTvTop, "field 'fixedPlayTvTop'", TextView.class);
    target.fixedPlayTvBottom = Utils.findRequiredViewAsType(source, R.id.fixedPlayTvBottom, "field 'fixedPlayTvBottom'", TextView.class);
    target.restartLevelRl = Utils.findRequiredViewAsType(source, R.id.restartLevelRl, "field 'restartLevelRl'", RelativeLayout.class);
    target.restartLevelTv = Utils.findRequiredViewAsType(source, R.id.restartLevelTv, "field 'restartLevelTv'", TextView.class);
  }

  /**
   * Nulling the fragment's view references means the fragment no longer keeps the old view tree
   * reachable after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so that this.target can be cleared before the fields are,
    // which makes any later call hit the check below.
    HomeFragment target = this.target;
    // Calling unbind twice is an error. The second call sees a null target and throws
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here. A field added to one list must be added to
    // the other, or it keeps pointing to a stale view after unbind.
    target.rootLayout = null;
    target.challengeBtn = null;
    target.flBgShadow = null;
    target.flEventBgShadow = null;
    target.flDcBtn = null;
    target.view_trophy = null;
    target.view_progress = null;
    target.view_thumb = null;
    target.imgThumbBgNormal = null;
    target.dcDateTv = null;
    target.dcIndicatorTv = null;
    target.flIndicator = null;
    target.ll_day_completed = null;
    target.lottieTopClock = null;
    target.lottieBottomClock = null;
    target.continueBtnContainer = null;
    target.continueBtnTv = null;
    target.stagebtnContainer = null;
    target.continueTxt = null;
    target.newGameBtn = null;
    target.newGameBtnGradient = null;
    target.continuePracticeBtnContainer = null;
    target.continuePracticeBtn = null;
    target.continuePracticeTxt = null;
    target.continuePracticeClose = null;
    target.imgSwitchMode = null;
    target.llSwitchMode = null;
    target.imgSet = null;
    target.flEvent = null;
    target.tvEventPlay = null;
    target.imgEventCompleted = null;
    target.llTopClock = null;
    target.tvEventDate = null;
    target.tvEventName = null;
    target.tvTopClock = null;
    target.imgAchieve = null;
    target.llEvent = null;
    target.imgEventNotice = null;
    target.fixedPlayRl = null;
    target.fixedPlayTvTop = null;
    target.fixedPlayTvBottom = null;
    target.restartLevelRl = null;
    target.restartLevelTv = null;
  }
}

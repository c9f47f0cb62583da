/*
 * Connects NewUserGuideFragment2's public view fields to the views of an inflated layout and
 * releases them again. The constructor looks up each id as a required view of the field's type and
 * writes it straight into the fragment. unbind nulls the same fields and drops the target, so it
 * can succeed only once per binding.
 */
package com.minovex.game.mobile.fun.userguide.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.fun.userguide.fragment.view.NewUserGuideFillView;
import com.minovex.game.mobile.fun.userguide.fragment.view.NewUserGuideMaskPierceView;
import com.minovex.game.mobile.widget.NewUserGuideAnimView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Implementing Unbinder lets a holder release all of these view references with one call, without
 * knowing the fragment's fields.
 */
public class NewUserGuideFragment2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on null to detect a second call.
   */
  public NewUserGuideFragment2 target;

  /**
   * Must be called on the UI thread, as the annotation marks. source is the inflated root; each
   * lookup searches under it by id and checks the view against the given class, and the quoted
   * field name only labels the error raised when an id is missing or holds another type.
   */
  @UiThread
  public NewUserGuideFragment2_ViewBinding(NewUserGuideFragment2 target, View source) {
    this.target = target;

    // Each @BindView field in the fragment needs a line here and a matching line in unbind; a
    // field left out stays null and the fragment's use of it fails.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.completeContainer = Utils.findRequiredViewAsType(source, R.id.completeview_container, "field 'completeContainer'", RelativeLayout.class);
    target.skipBtn = Utils.findRequiredViewAsType(source, R.id.skipBtn, "field 'skipBtn'", TextView.class);
    target.completeTxt = Utils.findRequiredViewAsType(source, R.id.completeTxt, "field 'completeTxt'", TextView.class);
    target.maskPierceView = Utils.findRequiredViewAsType(source, R.id.mask_view, "field 'maskPierceView'", NewUserGuideMaskPierceView.class);
    target.gameView = Utils.findRequiredViewAsType(source, R.id.game_view, "field 'gameView'", NewUserGuideFillView.class);
    target.guideTextLl = Utils.findRequiredViewAsType(source, R.id.guide_text_ll, "field 'guideTextLl'", LinearLayout.class);
    target.guideTitle = Utils.findRequiredViewAsType(source, R.id.guide_text_title, "field 'guideTitle'", TextView.class);
    target.guideContent = Utils.findRequiredViewAsType(source, R.id.guide_text_content, "field 'guideContent'", TextView.class);
    target.guideAnimView = Utils.findRequiredViewAsType(source, R.id.new_user_guide_animview, "field 'guideAnimView'", NewUserGuideAnimView.class);
    target.pixNumFl = Utils.findRequiredViewAsType(source, R.id.fl_pix_num, "field 'pixNumFl'", FrameLayout.class);
    target.pixNumTv = Utils.findRequiredViewAsType(source, R.id.tv_pix_num, "field 'pixNumTv'", TextView.class);
    target.lottieAnimComplete = Utils.findRequiredViewAsType(source, R.id.lottieAnimComplete, "field 'lottieAnimComplete'", LottieAnimationView.class);
    target.gameCompleteContainer = Utils.findRequiredViewAsType(source, R.id.game_complete, "field 'gameCompleteContainer'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.actionsheetComplete = Utils.findRequiredViewAsType(source, R.id.actionsheet_complete, "field 'actionsheetComplete'", LinearLayout.class);
    target.llCompleteFixesLevels = Utils.findRequiredViewAsType(source, R.id.llCompleteFixedLevels, "field 'llCompleteFixesLevels'", LinearLayout.class);
    target.btnToHome = Utils.findRequiredViewAsType(source, R.id.btnToHome, "field 'btnToHome'", LinearLayout.class);
    target.btnNextLevel = Utils.findRequiredViewAsType(source, R.id.btnNextLevel, "field 'btnNextLevel'", FrameLayout.class);
    target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continueBtn, "field 'continueBtn'", FrameLayout.class);
    target.continueBtnTv = Utils.findRequiredViewAsType(source, R.id.continueBtnTv, "field 'continueBtnTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserGuideFragment2 target = this.target;
    // A second call fails loudly instead of silently nulling fields that another binding may have
    // set since.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the guard above.
    this.target = null;

    // Nulls the same 21 fields the constructor assigned, so the fragment keeps no reference to the
    // old view tree.
    target.titleBar = null;
    target.completeContainer = null;
    target.skipBtn = null;
    target.completeTxt = null;
    target.maskPierceView = null;
    target.gameView = null;
    target.guideTextLl = null;
    target.guideTitle = null;
    target.guideContent = null;
    target.guideAnimView = null;
    target.pixNumFl = null;
    target.pixNumTv = null;
    target.lottieAnimComplete = null;
    target.gameCompleteContainer = null;
    target.tvName = null;
    target.actionsheetComplete = null;
    target.llCompleteFixesLevels = null;
    target.btnToHome = null;
    target.btnNextLevel = null;
    target.continueBtn = null;
    target.continueBtnTv = null;
  }
}

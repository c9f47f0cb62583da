/*
 * Connects NewUserGuideFragment's view fields to the views of an inflated layout and later
 * releases them. The constructor resolves each id as a required view, checks it against the
 * field's declared type and assigns it directly. unbind clears the same fields and the stored
 * target, so a binding can be released only once, and a second attempt throws.
 */
package com.minovex.game.mobile.fun.userguide.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.widget.NewUserGuideAnimView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Returned as an Unbinder, so whoever keeps it can drop every reference below with one call and
 * needs no knowledge of the fragment's fields.
 */
public class NewUserGuideFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which is how repeated unbinding is detected.
   */
  public NewUserGuideFragment target;

  /**
   * Main-thread only, per the annotation. Every id must be present under source with a view of the
   * class named; otherwise the lookup raises an error naming the quoted field.
   */
  @UiThread
  public NewUserGuideFragment_ViewBinding(NewUserGuideFragment target, View source) {
    this.target = target;

    // The class passed in each lookup must agree with the fragment's declared field type and with
    // the view in the layout, or binding fails at that line.
    target.gameContainer = Utils.findRequiredViewAsType(source, R.id.game_container, "field 'gameContainer'", FrameLayout.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.guideTxt = Utils.findRequiredViewAsType(source, R.id.guideTxt, "field 'guideTxt'", TextView.class);
    target.bgShadow = Utils.findRequiredViewAsType(source, R.id.bgShadow, "field 'bgShadow'", TextView.class);
    target.guideTxtLast = Utils.findRequiredViewAsType(source, R.id.guideTxtLast, "field 'guideTxtLast'", TextView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", FrameLayout.class);
    target.autofillBtn = Utils.findRequiredViewAsType(source, R.id.autofillBtn, "field 'autofillBtn'", FrameLayout.class);
    target.autofillImg = Utils.findRequiredViewAsType(source, R.id.autofillImg, "field 'autofillImg'", ImageView.class);
    target.clickAnimImg = Utils.findRequiredViewAsType(source, R.id.clickAnimImg, "field 'clickAnimImg'", ImageView.class);
    target.flGuideFirst = Utils.findRequiredViewAsType(source, R.id.fl_guide_first, "field 'flGuideFirst'", FrameLayout.class);
    target.completeviewContainer = Utils.findRequiredViewAsType(source, R.id.completeview_container, "field 'completeviewContainer'", RelativeLayout.class);
    // The quoted name matches the field exactly, including its underscore, because it only labels
    // a failed lookup.
    target.bg_rl = Utils.findRequiredViewAsType(source, R.id.bg_rl, "field 'bg_rl'", RelativeLayout.class);
    target.actionsheetComplete = Utils.findRequiredViewAsType(source, R.id.actionsheet_complete, "field 'actionsheetComplete'", LinearLayout.class);
    target.llCompleteFixesLevels = Utils.findRequiredViewAsType(source, R.id.llCompleteFixedLevels, "field 'llCompleteFixesLevels'", LinearLayout.class);
    target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continueBtn, "field 'continueBtn'", FrameLayout.class);
    target.skipBtn = Utils.findRequiredViewAsType(source, R.id.skipBtn, "field 'skipBtn'", TextView.class);
    target.completeTxt = Utils.findRequiredViewAsType(source, R.id.completeTxt, "field 'completeTxt'", TextView.class);
    target.lottieAnimComplete = Utils.findRequiredViewAsType(source, R.id.lottieAnimComplete, "field 'lottieAnimComplete'", LottieAnimationView.class);
    target.gameCompleteContainer = Utils.findRequiredViewAsType(source, R.id.game_complete, "field 'gameCompleteContainer'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.btnToHome = Utils.findRequiredViewAsType(source, R.id.btnToHome, "field 'btnToHome'", LinearLayout.class);
    target.btnNextLevel = Utils.findRequiredViewAsType(source, R.id.btnNextLevel, "field 'btnNextLevel'", FrameLayout.class);
    // Twenty-four assignments in all; a view field added to the fragment without a line here stays
    // null after binding.
    target.guideAnimView = Utils.findRequiredViewAsType(source, R.id.new_user_guide_animview, "field 'guideAnimView'", NewUserGuideAnimView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserGuideFragment target = this.target;
    // Rejects a second call instead of clearing fields that a later binding of the same fragment
    // may have filled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above stops every following call.
    this.target = null;

    // Clears each of the 24 fields set in the constructor, in the same order, so the fragment
    // keeps no reference to the released view tree.
    target.gameContainer = null;
    target.titleTxt = null;
    target.titleBar = null;
    target.guideTxt = null;
    target.bgShadow = null;
    target.guideTxtLast = null;
    target.actionLayout = null;
    target.autofillBtn = null;
    target.autofillImg = null;
    target.clickAnimImg = null;
    target.flGuideFirst = null;
    target.completeviewContainer = null;
    target.bg_rl = null;
    target.actionsheetComplete = null;
    target.llCompleteFixesLevels = null;
    target.continueBtn = null;
    target.skipBtn = null;
    target.completeTxt = null;
    target.lottieAnimComplete = null;
    target.gameCompleteContainer = null;
    target.tvName = null;
    target.btnToHome = null;
    target.btnNextLevel = null;
    target.guideAnimView = null;
  }
}

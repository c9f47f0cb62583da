/*
 * Connects a puzzle fragment to the views of its inflated layout, and disconnects it again. The
 * constructor takes the fragment and a root view, looks up one child per resource id under that
 * root, and stores each result straight into a matching field of the fragment. unbind later sets
 * those same fields back to null and forgets the fragment, so the fragment stops holding the
 * released view tree. The two methods must run in order: construct once per inflated layout, then
 * unbind at most once. A second unbind fails instead of silently doing nothing.
 */
package com.minovex.game.mobile.fun.game.fragment;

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
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Implements the Butter Knife Unbinder contract, so the fragment can keep this object as a plain
 * Unbinder and call unbind without knowing which fields were filled. The fields are assigned
 * directly from this class, so in PuzzleFragment they must be visible within the package, that is,
 * not private.
 */
public class PuzzleFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields were filled. It stays non-null from construction until the
     * first unbind, and unbind uses that null check to detect a repeated call.
     */
    public PuzzleFragment target;

    @UiThread
    public PuzzleFragment_ViewBinding(PuzzleFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType first finds the view by id, then casts it to the given class. A
        // missing view or a view of another type both end in IllegalStateException. The quoted
        // "field '...'" string is used only to build that error message, so it should keep
        // matching the field name.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
        target.settingBtn = Utils.findRequiredViewAsType(source, R.id.img_set, "field 'settingBtn'", ImageView.class);
        target.autofillBtn = Utils.findRequiredViewAsType(source, R.id.autofillBtn, "field 'autofillBtn'", ImageView.class);
        target.hintBtn = Utils.findRequiredViewAsType(source, R.id.hintBtn, "field 'hintBtn'", ImageView.class);
        // This uses the untyped lookup, so the field receives a plain View with no cast. Any View
        // in the layout satisfies it. The same applies to every other findRequiredView line in
        // this constructor.
        target.actionDivider1 = Utils.findRequiredView(source, R.id.view_action_divider1, "field 'actionDivider1'");
        target.hintNumTxt = Utils.findRequiredViewAsType(source, R.id.hintNumTxt, "field 'hintNumTxt'", TextView.class);
        target.flHintNum = Utils.findRequiredViewAsType(source, R.id.fl_hint_num, "field 'flHintNum'", FrameLayout.class);
        target.imgHintAd1 = Utils.findRequiredViewAsType(source, R.id.img_hint_ad1, "field 'imgHintAd1'", ImageView.class);
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
        // The field name does not have to repeat the id: here game_container is stored in
        // gameContainer. The pairing is fixed only by this line, so renaming either side means
        // editing it here.
        target.gameContainer = Utils.findRequiredViewAsType(source, R.id.game_container, "field 'gameContainer'", FrameLayout.class);
        target.llHarts = Utils.findRequiredViewAsType(source, R.id.ll_harts, "field 'llHarts'", LinearLayout.class);
        target.undoBtn = Utils.findRequiredViewAsType(source, R.id.undoBtn, "field 'undoBtn'", ImageView.class);
        target.flUndo = Utils.findRequiredViewAsType(source, R.id.fl_undo, "field 'flUndo'", FrameLayout.class);
        target.flAutoFill = Utils.findRequiredViewAsType(source, R.id.fl_auto_fill, "field 'flAutoFill'", FrameLayout.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.tvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'tvErrorHint'", TextView.class);
        target.flCheckError = Utils.findRequiredViewAsType(source, R.id.fl_check_error, "field 'flCheckError'", FrameLayout.class);
        target.btnCheckError = Utils.findRequiredViewAsType(source, R.id.btnCheckError, "field 'btnCheckError'", ImageView.class);
        target.tvCheckNum = Utils.findRequiredViewAsType(source, R.id.tvCheckNum, "field 'tvCheckNum'", TextView.class);
        target.flCheckNum = Utils.findRequiredViewAsType(source, R.id.fl_check_num, "field 'flCheckNum'", FrameLayout.class);
        target.flCheckHint = Utils.findRequiredViewAsType(source, R.id.fl_check_hint, "field 'flCheckHint'", FrameLayout.class);
        target.imgCheckAd1 = Utils.findRequiredViewAsType(source, R.id.img_check_ad1, "field 'imgCheckAd1'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.adBanner = Utils.findRequiredViewAsType(source, R.id.adBanner, "field 'adBanner'", FrameLayout.class);
        target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", FrameLayout.class);
        target.flAddHart = Utils.findRequiredViewAsType(source, R.id.fl_add_hart, "field 'flAddHart'", FrameLayout.class);
        // Each of the three Lottie fields is cast to LottieAnimationView. If the layout changes
        // any of these ids to another widget type, construction fails right here instead of later
        // at first use.
        target.lottieConsumeLive = Utils.findRequiredViewAsType(source, R.id.lottieConsumeLive, "field 'lottieConsumeLive'", LottieAnimationView.class);
        target.lottieAnimZoom = Utils.findRequiredViewAsType(source, R.id.lottieAnimZoom, "field 'lottieAnimZoom'", LottieAnimationView.class);
        target.lottieAnimMove = Utils.findRequiredViewAsType(source, R.id.lottieAnimMove, "field 'lottieAnimMove'", LottieAnimationView.class);
        target.flPreview = Utils.findRequiredViewAsType(source, R.id.fl_preview, "field 'flPreview'", FrameLayout.class);
        target.flRewardLive = Utils.findRequiredViewAsType(source, R.id.fl_reward_live, "field 'flRewardLive'", FrameLayout.class);
        target.rewardLiveBtn = Utils.findRequiredViewAsType(source, R.id.rewardLiveBtn, "field 'rewardLiveBtn'", ImageView.class);
        // Here the id and the field name differ completely: the view with id ll_progress goes into
        // llClassic. Code that touches the progress row goes through this field.
        target.llClassic = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llClassic'", LinearLayout.class);
        target.debugFinish = Utils.findRequiredViewAsType(source, R.id.debug_finish, "field 'debugFinish'", TextView.class);
        target.debugGuide = Utils.findRequiredViewAsType(source, R.id.debug_guide, "field 'debugGuide'", TextView.class);
        target.debugGallery = Utils.findRequiredViewAsType(source, R.id.debug_gallery, "field 'debugGallery'", TextView.class);
        target.debugHide = Utils.findRequiredViewAsType(source, R.id.debug_hide, "field 'debugHide'", TextView.class);
        target.tvPixNum = Utils.findRequiredViewAsType(source, R.id.tv_pix_num, "field 'tvPixNum'", TextView.class);
        target.flPixNum = Utils.findRequiredViewAsType(source, R.id.fl_pix_num, "field 'flPixNum'", FrameLayout.class);
        target.flGuideNext = Utils.findRequiredViewAsType(source, R.id.fl_guide_next, "field 'flGuideNext'", FrameLayout.class);
        target.flGuideBg = Utils.findRequiredViewAsType(source, R.id.fl_guide_bg, "field 'flGuideBg'", FrameLayout.class);
        target.flGuideApply = Utils.findRequiredViewAsType(source, R.id.fl_guide_apply, "field 'flGuideApply'", FrameLayout.class);
        target.tvApplyContent = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApplyContent'", TextView.class);
        target.imgCloseGuide = Utils.findRequiredViewAsType(source, R.id.img_close_guide, "field 'imgCloseGuide'", ImageView.class);
        target.tvCloseGuide = Utils.findRequiredViewAsType(source, R.id.tv_close_guide, "field 'tvCloseGuide'", TextView.class);
        // The view with id img_guide_auto_fill is stored as imgSmartHint, and the view with id
        // fl_guide_text, cast to TextView, is stored as guideText two lines down. Searching by
        // field name alone will not find these ids in the layout.
        target.imgSmartHint = Utils.findRequiredViewAsType(source, R.id.img_guide_auto_fill, "field 'imgSmartHint'", ImageView.class);
        target.imgClearAds = Utils.findRequiredViewAsType(source, R.id.img_clear_ads, "field 'imgClearAds'", ImageView.class);
        target.guideText = Utils.findRequiredViewAsType(source, R.id.fl_guide_text, "field 'guideText'", TextView.class);
        target.flCompleteCover = Utils.findRequiredViewAsType(source, R.id.fl_complete_cover, "field 'flCompleteCover'", FrameLayout.class);
        target.flGameCover = Utils.findRequiredViewAsType(source, R.id.fl_game_cover, "field 'flGameCover'", FrameLayout.class);
        target.viewHintBg = Utils.findRequiredView(source, R.id.view_hint_bg, "field 'viewHintBg'");
        target.hintAnim = Utils.findRequiredViewAsType(source, R.id.hintAnim, "field 'hintAnim'", ImageView.class);
        // The view with id guide_pos_view is bound as hintAnimEndView, with no type check, so any
        // View type in the layout works for it.
        target.hintAnimEndView = Utils.findRequiredView(source, R.id.guide_pos_view, "field 'hintAnimEndView'");
        target.imgRewardAds = Utils.findRequiredViewAsType(source, R.id.img_reward_ad, "field 'imgRewardAds'", ImageView.class);
        target.hintInsideAnimView = Utils.findRequiredViewAsType(source, R.id.hint_anim_view, "field 'hintInsideAnimView'", LottieAnimationView.class);
        target.imgHintInfinite = Utils.findRequiredViewAsType(source, R.id.img_hint_infinite, "field 'imgHintInfinite'", ImageView.class);
        target.imgCheckInfinite = Utils.findRequiredViewAsType(source, R.id.img_check_infinite, "field 'imgCheckInfinite'", ImageView.class);
        target.dayNightBtn = Utils.findRequiredViewAsType(source, R.id.day_night_btn, "field 'dayNightBtn'", ImageView.class);
        // main_layout and the other underscore-named fields keep their spelling as they stand. The
        // quoted description repeats that spelling exactly.
        target.main_layout = Utils.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.fill_count_iv = Utils.findRequiredViewAsType(source, R.id.fill_count_iv, "field 'fill_count_iv'", ImageView.class);
        target.undoTv = Utils.findRequiredViewAsType(source, R.id.undoTv, "field 'undoTv'", TextView.class);
        target.checkTv = Utils.findRequiredViewAsType(source, R.id.checkTv, "field 'checkTv'", TextView.class);
        target.autofillTv = Utils.findRequiredViewAsType(source, R.id.autofillTv, "field 'autofillTv'", TextView.class);
        target.lifeTv = Utils.findRequiredViewAsType(source, R.id.lifeTv, "field 'lifeTv'", TextView.class);
        target.hintTv = Utils.findRequiredViewAsType(source, R.id.hintTv, "field 'hintTv'", TextView.class);
        target.flHint = Utils.findRequiredViewAsType(source, R.id.fl_hint, "field 'flHint'", FrameLayout.class);
        // The view with id error_hint_bg is bound as errorCheckBtnBg and must be a FrameLayout.
        // The next line binds the different id error_hint_bg_view as a plain View, so the two
        // similar ids refer to separate views.
        target.errorCheckBtnBg = Utils.findRequiredViewAsType(source, R.id.error_hint_bg, "field 'errorCheckBtnBg'", FrameLayout.class);
        target.error_hint_bg_view = Utils.findRequiredView(source, R.id.error_hint_bg_view, "field 'error_hint_bg_view'");
        target.gameBgView = Utils.findRequiredView(source, R.id.game_bg_view, "field 'gameBgView'");
        target.gameBottomView = Utils.findRequiredView(source, R.id.game_bottom_view, "field 'gameBottomView'");
        // The cast target is the project's own GameCompleteView, so the layout must declare that
        // exact class, or a subclass of it, under this id.
        target.gameCompleteView = Utils.findRequiredViewAsType(source, R.id.gameCompleteView, "field 'gameCompleteView'", GameCompleteView.class);
        target.flMistakePop = Utils.findRequiredViewAsType(source, R.id.fl_mistake_pop, "field 'flMistakePop'", FrameLayout.class);
        target.imgMistakePopDownArrow = Utils.findRequiredViewAsType(source, R.id.img_mistake_pop_down_arrow, "field 'imgMistakePopDownArrow'", ImageView.class);
        target.imgMistakePopUpArrow = Utils.findRequiredViewAsType(source, R.id.img_mistake_pop_up_arrow, "field 'imgMistakePopUpArrow'", ImageView.class);
        target.tvShowMistake = Utils.findRequiredViewAsType(source, R.id.tv_show_mistake, "field 'tvShowMistake'", TextView.class);
        target.tvClearMistake = Utils.findRequiredViewAsType(source, R.id.tv_clear_mistake, "field 'tvClearMistake'", TextView.class);
        target.flNoMistakePop = Utils.findRequiredViewAsType(source, R.id.fl_no_mistakes_pop, "field 'flNoMistakePop'", FrameLayout.class);
        target.llNoMistakesPop = Utils.findRequiredViewAsType(source, R.id.ll_no_mistakes_pop, "field 'llNoMistakesPop'", LinearLayout.class);
        target.llMistakePop = Utils.findRequiredViewAsType(source, R.id.ll_mistake_pop, "field 'llMistakePop'", LinearLayout.class);
        target.flHintPop = Utils.findRequiredViewAsType(source, R.id.fl_hint_pop, "field 'flHintPop'", FrameLayout.class);
        target.llHintPop = Utils.findRequiredViewAsType(source, R.id.ll_hint_pop, "field 'llHintPop'", LinearLayout.class);
        target.imgHintPopDownArrow = Utils.findRequiredViewAsType(source, R.id.img_hint_pop_down_arrow, "field 'imgHintPopDownArrow'", ImageView.class);
        target.imgHintPopUpArrow = Utils.findRequiredViewAsType(source, R.id.img_hint_pop_up_arrow, "field 'imgHintPopUpArrow'", ImageView.class);
        target.tvShowHint = Utils.findRequiredViewAsType(source, R.id.tv_show_hint, "field 'tvShowHint'", TextView.class);
        target.autoCompleteLL = Utils.findRequiredViewAsType(source, R.id.auto_complete_ll, "field 'autoCompleteLL'", LinearLayout.class);
        target.auto_complete_icon = Utils.findRequiredViewAsType(source, R.id.auto_complete_icon, "field 'auto_complete_icon'", ImageView.class);
        target.auto_complete_tv = Utils.findRequiredViewAsType(source, R.id.auto_complete_tv, "field 'auto_complete_tv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The field is copied into a local first, so the null check and all the clearing below act
        // on one stable reference, even though this.target is cleared at the start of the block.
        PuzzleFragment target = this.target;
        // A null target here can only mean unbind has already run, because the constructor always
        // stores a target and only this method clears it.
        if (target != null) {
            // The binding's own reference is cleared before the view fields. A later unbind then
            // takes the else path and throws, which keeps the clearing to a single pass.
            this.target = null;
            // The fields are nulled in the same order the constructor filled them. Each field the
            // constructor assigns has a matching null here. A field added to the constructor also
            // needs a line in this block, or the fragment keeps a reference to that view after
            // unbinding.
            target.backBtn = null;
            target.settingBtn = null;
            target.autofillBtn = null;
            target.hintBtn = null;
            target.actionDivider1 = null;
            target.hintNumTxt = null;
            target.flHintNum = null;
            target.imgHintAd1 = null;
            target.titleTxt = null;
            target.gameContainer = null;
            target.llHarts = null;
            target.undoBtn = null;
            target.flUndo = null;
            target.flAutoFill = null;
            target.tvProgress = null;
            target.tvErrorHint = null;
            target.flCheckError = null;
            target.btnCheckError = null;
            target.tvCheckNum = null;
            target.flCheckNum = null;
            target.flCheckHint = null;
            target.imgCheckAd1 = null;
            target.titleBar = null;
            target.adBanner = null;
            target.actionLayout = null;
            target.flAddHart = null;
            target.lottieConsumeLive = null;
            target.lottieAnimZoom = null;
            target.lottieAnimMove = null;
            target.flPreview = null;
            target.flRewardLive = null;
            target.rewardLiveBtn = null;
            target.llClassic = null;
            target.debugFinish = null;
            target.debugGuide = null;
            target.debugGallery = null;
            target.debugHide = null;
            target.tvPixNum = null;
            target.flPixNum = null;
            target.flGuideNext = null;
            target.flGuideBg = null;
            target.flGuideApply = null;
            target.tvApplyContent = null;
            target.imgCloseGuide = null;
            target.tvCloseGuide = null;
            target.imgSmartHint = null;
            target.imgClearAds = null;
            target.guideText = null;
            target.flCompleteCover = null;
            target.flGameCover = null;
            target.viewHintBg = null;
            target.hintAnim = null;
            target.hintAnimEndView = null;
            target.imgRewardAds = null;
            target.hintInsideAnimView = null;
            target.imgHintInfinite = null;
            target.imgCheckInfinite = null;
            target.dayNightBtn = null;
            target.main_layout = null;
            target.fill_count_iv = null;
            target.undoTv = null;
            target.checkTv = null;
            target.autofillTv = null;
            target.lifeTv = null;
            target.hintTv = null;
            target.flHint = null;
            target.errorCheckBtnBg = null;
            target.error_hint_bg_view = null;
            target.gameBgView = null;
            target.gameBottomView = null;
            // Clearing these references does not change the views themselves. It only drops the
            // fragment's links to them, so views such as gameCompleteView can be released along
            // with the rest of the view tree.
            target.gameCompleteView = null;
            target.flMistakePop = null;
            target.imgMistakePopDownArrow = null;
            target.imgMistakePopUpArrow = null;
            target.tvShowMistake = null;
            target.tvClearMistake = null;
            target.flNoMistakePop = null;
            target.llNoMistakesPop = null;
            target.llMistakePop = null;
            target.flHintPop = null;
            target.llHintPop = null;
            target.imgHintPopDownArrow = null;
            target.imgHintPopUpArrow = null;
            target.tvShowHint = null;
            target.autoCompleteLL = null;
            target.auto_complete_icon = null;
            target.auto_complete_tv = null;
            // Returning here keeps the successful path clear of the exception below. That
            // exception is reached only when the null check failed.
            return;
        }
        // Reached only on a repeated unbind, or on one made after target was cleared some other
        // way. Throwing makes that misuse visible instead of quietly ignoring it.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

/*
 * Binds the challenge screen's views to the matching fields of a ChallengeFragment and clears them
 * again on unbind. The constructor looks up every view by id in the given root view and stores it
 * straight into the fragment's fields, so the fragment can use them from then on. unbind nulls the
 * same fields and drops the target, which makes a second unbind call fail.
 */
package com.minovex.game.mobile.fun.main.tab.dc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.kizitonwose.calendarview.CalendarView;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ChallengeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills; set to null by unbind, and that null is how a
     * repeated unbind is detected.
     */
    public ChallengeFragment target;

    @UiThread
    public ChallengeFragment_ViewBinding(ChallengeFragment challengeFragment, View source) {
        this.target = challengeFragment;
        challengeFragment.rootLayout = Utils.findRequiredViewAsType(source, R.id.challenge_root_layout, "field 'rootLayout'", RelativeLayout.class);
        challengeFragment.helpBtn = Utils.findRequiredViewAsType(source, R.id.helpBtn, "field 'helpBtn'", ImageView.class);
        challengeFragment.startBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'startBtn'", FrameLayout.class);
        challengeFragment.tvTear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvTear'", TextView.class);
        challengeFragment.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
        challengeFragment.imgTrophy = Utils.findRequiredViewAsType(source, R.id.img_trophy, "field 'imgTrophy'", ImageView.class);
        challengeFragment.imgTrophyShadow = Utils.findRequiredViewAsType(source, R.id.img_trophy_shadow, "field 'imgTrophyShadow'", ImageView.class);
        challengeFragment.leftImg = Utils.findRequiredViewAsType(source, R.id.leftImg, "field 'leftImg'", ImageView.class);
        challengeFragment.rightImg = Utils.findRequiredViewAsType(source, R.id.rightImg, "field 'rightImg'", ImageView.class);
        challengeFragment.tvPrevMonthWord = Utils.findRequiredViewAsType(source, R.id.tv_prev_month_word, "field 'tvPrevMonthWord'", TextView.class);
        challengeFragment.tvNextMonthWord = Utils.findRequiredViewAsType(source, R.id.tv_next_month_word, "field 'tvNextMonthWord'", TextView.class);
        challengeFragment.calendarView = Utils.findRequiredViewAsType(source, R.id.calenderView, "field 'calendarView'", CalendarView.class);
        challengeFragment.flCalendarBg = Utils.findRequiredViewAsType(source, R.id.fl_calendar_bg, "field 'flCalendarBg'", FrameLayout.class);
        challengeFragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        challengeFragment.debug_finish = Utils.findRequiredViewAsType(source, R.id.debug_finish, "field 'debug_finish'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before the views are released. A
        // second call then finds null and throws instead of running twice.
        ChallengeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every field set in the constructor is nulled here, so the fragment no longer holds views
        // after its view is gone. A field added to the constructor needs a matching line here.
        target.rootLayout = null;
        target.helpBtn = null;
        target.startBtn = null;
        target.tvTear = null;
        target.tvMonth = null;
        target.imgTrophy = null;
        target.imgTrophyShadow = null;
        target.leftImg = null;
        target.rightImg = null;
        target.tvPrevMonthWord = null;
        target.tvNextMonthWord = null;
        target.calendarView = null;
        target.flCalendarBg = null;
        target.scrollView = null;
        target.debug_finish = null;
    }
}

/*
 * Binds the help dialog's pager, description and action button into a ChallengeHelpDialog and
 * releases them on unbind. The constructor stores each required view in the dialog's fields.
 * unbind nulls them and the target, so a second unbind throws.
 */
package com.minovex.game.mobile.fun.main.tab.dc.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.minovex.game.mobile.widget.GradientTextView;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ChallengeHelpDialog_ViewBinding implements Unbinder {
    public ChallengeHelpDialog target;

    @UiThread
    public ChallengeHelpDialog_ViewBinding(ChallengeHelpDialog challengeHelpDialog, View source) {
        this.target = challengeHelpDialog;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type, so the layout must contain all three views.
        challengeHelpDialog.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        challengeHelpDialog.descTxt = Utils.findRequiredViewAsType(source, R.id.descTxt, "field 'descTxt'", TextView.class);
        challengeHelpDialog.actionBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionBtn'", GradientTextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The target is nulled before the fields, so a repeated call sees null and throws.
        ChallengeHelpDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.descTxt = null;
        target.actionBtn = null;
    }
}

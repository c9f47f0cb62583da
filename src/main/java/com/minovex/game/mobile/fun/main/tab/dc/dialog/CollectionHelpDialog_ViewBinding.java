/*
 * Fills the four bound fields of a CollectionHelpDialog from the dialog's view and clears them on
 * unbind. Unlike the challenge help binding, it also binds the title view, so the shared layout
 * must provide help_title. A second unbind throws because the target has already been cleared.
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

public class CollectionHelpDialog_ViewBinding implements Unbinder {
    public CollectionHelpDialog target;

    @UiThread
    public CollectionHelpDialog_ViewBinding(CollectionHelpDialog collectionHelpDialog, View source) {
        this.target = collectionHelpDialog;
        // Each required lookup throws if its id is missing or the view is not of the named class;
        // the quoted field name appears only in that error.
        collectionHelpDialog.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        collectionHelpDialog.descTxt = Utils.findRequiredViewAsType(source, R.id.descTxt, "field 'descTxt'", TextView.class);
        collectionHelpDialog.actionBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionBtn'", GradientTextView.class);
        collectionHelpDialog.helpTitle = Utils.findRequiredViewAsType(source, R.id.help_title, "field 'helpTitle'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Nulling the target first is what makes a repeated unbind throw instead of clearing the
        // fields twice.
        CollectionHelpDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.descTxt = null;
        target.actionBtn = null;
        target.helpTitle = null;
    }
}

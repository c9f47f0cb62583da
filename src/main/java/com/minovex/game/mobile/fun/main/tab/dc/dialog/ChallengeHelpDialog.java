/*
 * Shows a two-page help dialog over a transparent, untitled window. The view pager and the action
 * button drive each other: selecting a page changes the description and the button label, and the
 * button moves from the first page to the second or, on any other page, dismisses the dialog. The
 * pager's adapter is created in onViewCreated, after the bound views exist.
 */
package com.minovex.game.mobile.fun.main.tab.dc.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.minovex.game.mobile.widget.GradientTextView;

import app.dialog.BaseDialogFragment;
import app.dc.help.HelpPagerAdapter;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ChallengeHelpDialog extends BaseDialogFragment {
    @BindView(R.id.actionBtn)
    public GradientTextView actionBtn;
    @BindView(R.id.descTxt)
    public TextView descTxt;
    /**
     * Built in onViewCreated from the dialog's context, so it is null before the view is created.
     */
    public HelpPagerAdapter pagerAdapter;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features have to be requested before the window's content is set, so both window
        // calls come before the base class creates the view.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        this.pagerAdapter = new HelpPagerAdapter(getContext());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                // Only page 0 gets the first tip and the Continue label; every other position
                // falls through to the second tip and OK. For example, position 1 shows help_tips2
                // with OK.
                if (position == 0) {
                    ChallengeHelpDialog.this.descTxt.setText(ChallengeHelpDialog.this.getResources().getString(R.string.help_tips1));
                    ChallengeHelpDialog.this.actionBtn.setText(ChallengeHelpDialog.this.getResources().getString(R.string.Continue));
                    return;
                }
                ChallengeHelpDialog.this.descTxt.setText(ChallengeHelpDialog.this.getResources().getString(R.string.help_tips2));
                ChallengeHelpDialog.this.actionBtn.setText(ChallengeHelpDialog.this.getResources().getString(R.string.OK));
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.viewPager.setCurrentItem(0);
        this.actionBtn.setOnClickListener(new DebouncedClickListener() {
            @Override // app.widget.DebouncedClickListener
            public void onDebouncedClick(View v) {
                // The button reads the pager's current page, not a stored flag: on page 0 it goes
                // to page 1, which then fires onPageSelected and relabels the button. On any later
                // page it dismisses the dialog.
                if (ChallengeHelpDialog.this.viewPager.getCurrentItem() == 0) {
                    ChallengeHelpDialog.this.viewPager.setCurrentItem(1);
                } else {
                    ChallengeHelpDialog.this.dismiss();
                }
            }
        });
    }

    @Override // app.dialog.BaseDialogFragment
    public int getLayoutId() {
        // Same layout resource as CollectionHelpDialog; the two dialogs differ only in the adapter
        // and texts they put into it.
        return R.layout.dialog_help_dc;
    }
}

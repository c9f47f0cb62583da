/*
 * Shows the collection's two-page help dialog, using the same layout as the challenge help but
 * with its own adapter, title and tips. The title and the first tip are written directly when the
 * view is created. After that, a page listener swaps the description and button label as pages
 * change. The action button steps from page 0 to page 1 and dismisses the dialog from any other
 * page.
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
import app.dc.help.CollectionTipPagerAdapter;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionHelpDialog extends BaseDialogFragment {
    @BindView(R.id.actionBtn)
    public GradientTextView actionBtn;
    @BindView(R.id.descTxt)
    public TextView descTxt;
    @BindView(R.id.help_title)
    public TextView helpTitle;
    /**
     * Created in onViewCreated from the dialog's context; null until then.
     */
    public CollectionTipPagerAdapter pagerAdapter;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These window features must be requested before the window content is set, which is why
        // they run ahead of the base class's view creation.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.pagerAdapter = new CollectionTipPagerAdapter(getContext());
        // The title and first tip are set directly so page 0 shows its text as soon as the view is
        // ready, without waiting for a page-change callback.
        this.helpTitle.setText(R.string.Welcome_to_My_Collection);
        this.descTxt.setText(getResources().getString(R.string.help_tips3));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                // Position 0 restores help_tips3 with Continue. Any other position, for example 1,
                // shows help_tips4 with OK.
                if (position == 0) {
                    CollectionHelpDialog.this.descTxt.setText(CollectionHelpDialog.this.getResources().getString(R.string.help_tips3));
                    CollectionHelpDialog.this.actionBtn.setText(CollectionHelpDialog.this.getResources().getString(R.string.Continue));
                    return;
                }
                CollectionHelpDialog.this.descTxt.setText(CollectionHelpDialog.this.getResources().getString(R.string.help_tips4));
                CollectionHelpDialog.this.actionBtn.setText(CollectionHelpDialog.this.getResources().getString(R.string.OK));
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.viewPager.setCurrentItem(0);
        this.actionBtn.setOnClickListener(new DebouncedClickListener() {
            @Override // app.widget.DebouncedClickListener
            public void onDebouncedClick(View v) {
                // The decision is based on the pager's current item. Moving to page 1 triggers
                // onPageSelected, which switches the label to OK, so a second press dismisses the
                // dialog.
                if (CollectionHelpDialog.this.viewPager.getCurrentItem() == 0) {
                    CollectionHelpDialog.this.viewPager.setCurrentItem(1);
                } else {
                    CollectionHelpDialog.this.dismiss();
                }
            }
        });
    }

    @Override // app.dialog.BaseDialogFragment
    public int getLayoutId() {
        // Shared with ChallengeHelpDialog, so this layout must also contain the help_title view
        // bound here.
        return R.layout.dialog_help_dc;
    }
}

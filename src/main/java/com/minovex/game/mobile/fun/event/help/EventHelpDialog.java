/*
 * Shows a three-page help carousel in a transparent, untitled dialog. The page listener sets the
 * description and the button label for whichever page is selected. The action button steps to the
 * next page, or dismisses the dialog on the last page. Because the button changes pages through
 * setCurrentItem, swipes and taps both update the texts through the same onPageSelected path.
 */
package com.minovex.game.mobile.fun.event.help;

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
import app.widget.DebouncedClickListener;
import app.ui.event.help.EventHelpPagerAdapter;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventHelpDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Transparent background and no title bar, so only the layout's own content is visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.descTxt)
    public TextView descTxt;
    @BindView(R.id.actionBtn)
    public GradientTextView actionBtn;
    public EventHelpPagerAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The index checks below treat pages as 0, 1 and anything higher, so they assume the
        // adapter supplies three pages.
        adapter = new EventHelpPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int page) {
                // Any page past 1 counts as the last one: third tip and an OK label instead of
                // Continue.
                if (page == 0) {
                    descTxt.setText(getResources().getString(R.string.event_help_tip1));
                    actionBtn.setText(getResources().getString(R.string.Continue));
                } else if (page == 1) {
                    descTxt.setText(getResources().getString(R.string.event_help_tip2));
                    actionBtn.setText(getResources().getString(R.string.Continue));
                } else {
                    descTxt.setText(getResources().getString(R.string.event_help_tip3));
                    actionBtn.setText(getResources().getString(R.string.OK));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts the carousel on the first page.
        viewPager.setCurrentItem(0);

        actionBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Tapping steps 0 to 1 to 2 and then closes. For example, a tap on page 1 selects
                // page 2, which relabels the button OK, and the next tap dismisses.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(2);
                } else {
                    dismiss();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_help_event;
    }
}

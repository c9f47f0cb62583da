/*
 * Shows a two-page guide in an untitled dialog that cannot be cancelled. The action button moves
 * from page 0 to page 1, and from any later page it dismisses the dialog. Its label follows the
 * selected page. Window setup runs in onCreateView, before the superclass inflates the layout.
 */
package com.minovex.game.mobile.fun.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.minovex.game.mobile.widget.GradientTextView;

import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;
import app.dialog2.HelpPagerAdapter;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class FirstZoomAndPanGuideDialog extends BaseDialogFragment {

    @BindView(R.id.actionBtn)
    public GradientTextView actionBtn;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    public HelpPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_first_zoom_pan;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // requestFeature only works before the window's content is set, so it must come before the
        // call to super.onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        pagerAdapter = new HelpPagerAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 gets the Continue label; every other page gets OK.
                if (i == 0) {
                    actionBtn.setText(getResources().getString(R.string.Continue));
                } else {
                    actionBtn.setText(getResources().getString(R.string.OK));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        actionBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Tapping on page 0 selects page 1, and onPageSelected then changes the label to
                // OK. A tap on any other page closes the dialog.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else {
                    dismiss();
                }
            }
        });
    }
}

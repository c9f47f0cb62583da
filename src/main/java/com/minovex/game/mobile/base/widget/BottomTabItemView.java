/*
 * A tab item for the bottom bar that inflates a layout holding an icon, a label and a Lottie
 * animation. It switches the icon and label colour between a normal and a selected look.
 * setResources stores the two icon ids that applySelectedStyle later reads, so it must run before
 * any selection styling; until then both ids are 0. setSelectedState records the state and skips
 * repeated values, while applySelectedStyle only restyles. onTouchEvent shows and plays the
 * animation on press and hides it on release, then hands every event to RelativeLayout so click
 * handling still works.
 */
package com.minovex.game.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.MyApplication;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * View for each item in the bottom tab
 */
public class BottomTabItemView extends RelativeLayout {

    public ImageView iconView;
    public TextView labelView;

    public LottieAnimationView animationView;

    public int normalIconRes;
    public int selectedIconRes;

    /**
     * Starts false, so a first setSelectedState(false) returns early and the normal icon set by
     * setResources stays in place.
     */
    public boolean selected = false;

    public BottomTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.view_bottom_tab_item, this);

        iconView = findViewById(R.id.itemImg);
        labelView = findViewById(R.id.itemTxt);

        animationView = findViewById(R.id.animationView);
        // Lottie reads the animation JSON from this asset path and resolves the images it
        // references inside the asset folder set just above.
        animationView.setImageAssetsFolder("animi/tabanim/images/");
        animationView.setAnimation("animi/tabanim/data.json");

    }

    public void setResources(@DrawableRes int normalIcon, @DrawableRes int selectedIcon,
                             @StringRes int labelResId) {
        normalIconRes = normalIcon;
        selectedIconRes = selectedIcon;
        // Shows the normal icon whatever the current selected flag is; the label text comes from a
        // string resource.
        iconView.setImageResource(normalIconRes);
        labelView.setText(labelResId);
    }

    /**
     * call from outside to select the current item
     *
     * @param newSelected Selected or not
     */
    public void setSelectedState(boolean newSelected) {
        // Repeated calls are no-ops. For example, if selected is already true,
        // setSelectedState(true) neither restyles nor changes any state.
        if (newSelected == selected) {
            return;
        }
        selected = newSelected;
        applySelectedStyle(selected);
    }

    /**
     * Apply the selected or normal style without changing the selection state
     *
     * @param newSelected selected or not
     */
    public void applySelectedStyle(boolean newSelected) {
        if (newSelected) {
            iconView.setImageResource(selectedIconRes);
            labelView.setTextColor(getResources().getColor(R.color.fontbottomtxt));
        } else {
            iconView.setImageResource(normalIconRes);
            labelView.setTextColor(getResources().getColor(R.color.font979FAD));
        }
    }

    /**
     * Plays the tab animation on press and hides it again on release
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cancelling first makes a second press during playback restart the animation from the
            // start.
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (animationView.isAnimating()) {
                // If the animation is still running on release, it is hidden 100 ms later on the
                // application's main handler; otherwise it is hidden at once.
                MyApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (animationView != null) {
                            animationView.setVisibility(View.GONE);
                        }
                    }
                }, 100);
            } else {
                if (animationView != null) {
                    animationView.setVisibility(View.GONE);
                }
            }
        }
        // Returning the base result keeps the normal click and press handling, including any
        // OnClickListener, working for this item.
        return super.onTouchEvent(event);
    }
}

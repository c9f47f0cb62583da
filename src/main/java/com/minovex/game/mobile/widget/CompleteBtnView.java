package com.minovex.game.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Button of the game-complete panel. Emphasized it is filled with the gradient and has white text;
 * otherwise it is outlined, with text in the gradient's start colour.
 */
public class CompleteBtnView extends AppCompatTextView {

    public boolean emphasized;

    public CompleteBtnView(Context context) {
        super(context);
    }

    public CompleteBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompleteBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void emphasize(boolean emphasized) {
        this.emphasized = emphasized;
        if (emphasized) {
            setBackgroundResource(R.drawable.bg_btn_200_36_234_67_gradient);
            setTextColor(Color.WHITE);
        } else {
            setBackgroundResource(R.drawable.bg_btn_200_36_234_67);
            setTextColor(getResources().getColor(R.color.gradientStart));
        }
    }
}

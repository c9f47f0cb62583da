/*
 * Shows a full-screen dialog that holds a trophy view and cannot be cancelled. On a fresh start it
 * reads dstX, dstY and resourceId from its arguments. When it is recreated from saved state it
 * dismisses itself at once instead. Once its view exists, it clears the window background and sets
 * the dim flag with zero dim amount.
 */
package com.minovex.game.mobile.fun.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.minovex.game.mobile.widget.FlashImageView;

import app.dialog.BaseDialogFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DcMonthFinishDialog  extends BaseDialogFragment {

    public interface DismissListener {
    }

    @BindView(R.id.dc_month_complete_full)
    public View rootLayout;
    @BindView(R.id.img_trophy)
    public FlashImageView trophyImg;

    public DismissListener listener;
    public int resourceId;
    public int gridWidth;
    public int gridHeight;
    public int dstX;
    public int dstY;
    /**
     * Integer division makes this 175.
     */
    public int animDuration = 3500 / 20;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dc_month_complete;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
        // The fields are not saved, so a restored instance would have none of its arguments. It
        // closes itself rather than show empty values.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        } else {
            // Bundle.getInt returns 0 for any key that is absent, so a missing key leaves that
            // field at 0.
            if (getArguments() != null) {
                dstX = getArguments().getInt("dstX");
                dstY = getArguments().getInt("dstY");
                resourceId = getArguments().getInt("resourceId");
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background lets the layout's own root fill the screen with no frame
        // around it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // With FLAG_DIM_BEHIND set and dimAmount 0, the dim layer exists but is fully transparent.
        windowParams.dimAmount = 0;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        setCancelable(false);
    }
}

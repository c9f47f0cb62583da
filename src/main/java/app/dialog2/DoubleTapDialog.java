/*
 * Tutorial dialog that loops a double-tap Lottie animation until the user taps OK. The animation
 * is set up in onCreate and cancelled in dismiss, so dismiss relies on onCreate having run first.
 */
package app.dialog2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.widget.GradientTextView;

import app.dialog.BaseDialog;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DoubleTapDialog extends BaseDialog {

    public GradientTextView confirmBtn;
    public LottieAnimationView doubleTapAnim;
    public Context context;

    public DoubleTapDialog(@NonNull Context context) {
        super(context, R.style.AppDialog);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation repeats without end, so it has to be cancelled here or it keeps running
        // after the dialog is gone.
        doubleTapAnim.cancelAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_double_tap);
        getWindow().setWindowAnimations(R.style.LiveDialogAnimi);
        confirmBtn = findViewById(R.id.btn_ok);
        doubleTapAnim = findViewById(R.id.doubletap_anim);
        doubleTapAnim.setImageAssetsFolder("animi/doubletap/images/");
        doubleTapAnim.setAnimation("animi/doubletap/Double_tap.json");
        // INFINITE means only cancelAnimation in dismiss ends playback.
        doubleTapAnim.setRepeatCount(ValueAnimator.INFINITE);
        doubleTapAnim.playAnimation();
        confirmBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });

        // Touches outside the window do not cancel it, which leaves the OK button as the tap that
        // closes it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
    }
}

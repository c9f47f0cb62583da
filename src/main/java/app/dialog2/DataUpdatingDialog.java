/*
 * Shows a blocking dialog with an endlessly spinning progress icon. The back key and outside taps
 * do nothing, so the dialog closes only when dismiss() is called, which first stops the rotation.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.dialog.BaseDialog;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DataUpdatingDialog extends BaseDialog {
    public ImageView progressIcon;

    public DataUpdatingDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void dismiss() {
        // Clears the infinite animation so that it stops together with the dialog.
        this.progressIcon.clearAnimation();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data_updating);

        this.progressIcon = findViewById(R.id.img_progress);
        setCanceledOnTouchOutside(false);

        // 3600° over 8000 ms is 10 turns, 0.8 s each. RELATIVE_TO_SELF with 0.5 pivots on the view
        // centre. A linear infinite repeat avoids any pause between cycles.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 3600.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(8000L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        this.progressIcon.startAnimation(rotateAnimation);
    }
}

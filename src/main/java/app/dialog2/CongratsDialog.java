/*
 * Shows a congrats dialog with a looping Lottie animation, a close button and a try button. Close
 * dismisses at once. Try marks challenge mode as used, records the window centre of the home
 * screen's switch-mode icon, and runs exitAnimator, which shrinks, rotates and moves the container
 * toward that point while fading the background. CongratsAnimatorListener finishes that run by
 * switching mode and dismissing. dismiss() stops the Lottie loop, sets dismissed and ends any
 * running exit animation.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.util.Objects;

import app.color.ScreenUtils;
import app.dialog.BaseDialog;
import app.home.listener.HomeNavListener;
import app.progress.GamePrefs;
import app.widget.DebouncedClickListener;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CongratsDialog extends BaseDialog {

    /**
     * Window coordinates of the icon centre; the try handler writes it through navListener.dialog
     * and reads it from this dialog to aim the flight.
     */
    public int[] targetLocation;
    public AnimatorSet exitAnimator;
    /**
     * Read by CongratsAnimatorListener so that ending the animation from dismiss() does not
     * dismiss again.
     */
    public boolean dismissed = false;
    public CongratsCallback callback;

    public CongratsDialog(@NonNull Context context) {
        super(context, R.style.AppDialogNoDim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // congratsAnimation is assigned only in onCreate, so it may still be null here.
        if (congratsAnimation != null) {
            this.congratsAnimation.cancelAnimation();
        }

        CongratsCallback congratsCallback = this.callback;
        if (congratsCallback != null) {
            // The cast throws if the callback is not a HomeNavListener; nothing else happens with
            // it here.
            HomeNavListener navListener = (HomeNavListener) congratsCallback;
            Objects.requireNonNull(navListener);
        }
        this.dismissed = true;
        AnimatorSet animatorSet = this.exitAnimator;
        // end() jumps to the final values and fires onAnimationEnd at once; dismissed is already
        // true, so the listener only clears the layers and switches mode.
        if (animatorSet != null && animatorSet.isRunning()) {
            this.exitAnimator.end();
        }
    }

    public FrameLayout tryButton;
    public ImageView closeButton;
    public LottieAnimationView congratsAnimation;
    public LinearLayout container;
    public FrameLayout backgroundLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_try_challenge_mode);
        Window window = getWindow();
        window.setWindowAnimations(R.style.LiveDialogAnimi);
        window.setLayout(-1, -1);
        closeButton = findViewById(R.id.img_close);
        tryButton = findViewById(R.id.fl_try_it);
        this.container = (LinearLayout) findViewById(R.id.ll_container);
        this.backgroundLayout = (FrameLayout) findViewById(R.id.fl_bg);
        this.closeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                CongratsDialog.this.dismiss();
            }
        });
        this.congratsAnimation = (LottieAnimationView) findViewById(R.id.lottieCongrats);
        this.tryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                GamePrefs.markChallengeEverUsed();
                CongratsCallback callback = CongratsDialog.this.callback;
                if (callback != null) {
                    HomeNavListener navListener = (HomeNavListener) callback;
                    if (navListener.fragment.imgSwitchMode != null) {
                        int[] location = new int[2];
                        navListener.fragment.imgSwitchMode.getLocationInWindow(location);
                        // Turns the top-left location into the centre by adding half the size, for
                        // example 100 + 60/2 = 130.
                        location[0] = (int) (((float) location[0]) + (((float) navListener.fragment.imgSwitchMode.getWidth()) / 2));
                        location[1] = (int) (((float) location[1]) + (((float) navListener.fragment.imgSwitchMode.getHeight()) / 2));
                        navListener.dialog.targetLocation = location;
                    }
                }

                CongratsDialog dialog = CongratsDialog.this;
                Objects.requireNonNull(dialog);
                // A fresh AnimatorSet is built on each click from the current container position.
                dialog.exitAnimator = new AnimatorSet();
                int[] containerLocation = new int[2];
                dialog.container.getLocationInWindow(containerLocation);
                ScreenUtils.saveHeadHeight(dialog.getOwnerActivity());
                // Moves the container centre onto the target: target y 200, container top 800 and
                // height 400 give 200 - 800 - 200 = -800. Scaling pivots on the centre by default,
                // so the shrink keeps it there.
                PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", new float[]{0f, ((float) dialog.targetLocation[1]) - ((float) containerLocation[1]) - (((float) dialog.container.getHeight()) / 2)});
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{1f, 0.01f});
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{1f, 0.01f});
                PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", new float[]{0f, -45f});
                ObjectAnimator containerAnimator = ObjectAnimator.ofPropertyValuesHolder(dialog.container, new PropertyValuesHolder[]{translationY, scaleX, scaleY, rotation});
                LinearLayout linearLayout = dialog.container;
                ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(linearLayout, "translationX", new float[]{0f, ((float) dialog.targetLocation[0]) - ((float) containerLocation[0]) - (((float) linearLayout.getWidth()) / 2)});
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(dialog.backgroundLayout, "alpha", new float[]{0.6f, 0.0f});

                // Only the x motion accelerates, so the container follows a curved path instead of
                // a straight line.
                translationXAnimator.setInterpolator(new AccelerateInterpolator());
                // CongratsAnimatorListener resets the layer type to none when the animation ends.
                dialog.container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                dialog.backgroundLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                dialog.exitAnimator.playTogether(new Animator[]{containerAnimator, translationXAnimator, alphaAnimator});
                // A duration set on the AnimatorSet overrides each child's, so all three last 1000
                // ms.
                dialog.exitAnimator.setDuration(1000);
                dialog.exitAnimator.removeAllListeners();
                dialog.exitAnimator.addListener(new CongratsAnimatorListener(dialog));
                dialog.exitAnimator.start();
            }
        });
        setCanceledOnTouchOutside(false);
        // The night asset is loaded without an images folder; only the day asset sets one.
        if (ScreenUtils.isNightMode()) {
            this.congratsAnimation.setAnimation("animi/congrats/pixel2.json");
        } else {
            this.congratsAnimation.setImageAssetsFolder("animi/congrats/images/");
            this.congratsAnimation.setAnimation("animi/congrats/pixel.json");
        }
        // Repeats until dismiss() cancels it.
        this.congratsAnimation.setRepeatMode(LottieDrawable.RESTART);
        this.congratsAnimation.setRepeatCount(LottieDrawable.INFINITE);
        this.congratsAnimation.playAnimation();
    }

    @Override
    public void show() {
        super.show();
        CongratsCallback congratsCallback = this.callback;
        if (congratsCallback != null) {
            HomeNavListener navListener = (HomeNavListener) congratsCallback;
            Objects.requireNonNull(navListener);
        }
    }

    public interface CongratsCallback {
    }
}

/*
 * Shows a full-screen, back-proof first-run question with four option layouts, each wired to its
 * own click listener that receives this dialog. animateOut fades the content out over 200 ms, then
 * dismisses and adds the second guide fragment to the guide activity the first time only. onStart
 * sizes the window to the activity width and the real display height.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.common.Prefs;
import app.color.ScreenUtils;
import app.dialog.BaseDialog;
import app.ui.binding.OptionsBaseBinding;
import com.minovex.game.mobile.fun.userguide.NewUserGuideActivity;
import com.minovex.game.mobile.fun.userguide.NewUserGuideActivity.GuideActivityCallback;
import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment2;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class UserGuideDialog extends BaseDialog {

    // define interface
    public interface GuideCallback {
    }

    public GuideCallback callback;
    public OptionsBaseBinding binding;

    public UserGuideDialog(@NonNull Context context) {
        super(context, R.style.full_screen_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is inflated only when none was assigned beforehand, so a pre-set binding is
        // reused across onCreate calls.
        if(binding == null) {
            binding = OptionsBaseBinding.inflate(LayoutInflater.from(getContext()));
        }
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        binding.opt1Layout.setOnClickListener(new UserTypeOneClickListener(this));
        binding.opt2Layout.setOnClickListener(new UserTypeTwoClickListener(this));
        binding.opt3Layout.setOnClickListener(new UserTypeThreeClickListener(this));
        binding.opt4Layout.setOnClickListener(new UserTypeFourClickListener(this));
        // The SP_SHOW_THUMBNAIL pref is set to true every time the dialog is created, before any
        // option is chosen.
        Prefs.putBoolean("SP_SHOW_THUMBNAIL", true);
    }


    public void animateOut() {
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(binding.layout, "alpha", 1.0f, 0.0f);
        outAnimator.setDuration(200);
        // The work waits for the fade to end so the second page appears only after the dialog is
        // fully transparent; callback must be a GuideActivityCallback.
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
                if (callback != null) {
                    GuideActivityCallback guideCallback = (GuideActivityCallback) callback;
                    NewUserGuideActivity activity = guideCallback.activity;
                    // add the second guide page only once
                    if (activity.secondFragment == null) {
                        // The FROM intent extra is forwarded to the second page, with -1 when it
                        // is absent.
                        activity.secondFragment = NewUserGuideFragment2.newInstance(activity.getIntent().getIntExtra("FROM", -1));
                        guideCallback.activity.getSupportFragmentManager().beginTransaction()
                                .add(R.id.frag_container, guideCallback.activity.secondFragment).commit();
                    }
                }
            }
        });
        outAnimator.start();
    }

    /**
     * No super call is made, so the back key cannot close the guide; the dialog closes only
     * through animateOut.
     */
    @Override
    public void onBackPressed() {
        // intercept back action
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
            DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
            getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(d);
            wlp.width = ScreenUtils.getActivityWidth(getOwnerActivity());
            // getRealMetrics includes the system bar area, so the height covers the whole physical
            // display.
            wlp.height = d.heightPixels;
            dialogWindow.setAttributes(wlp);
        }
    }
}

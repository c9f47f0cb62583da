/*
 * Shows a small undimmed popup at the top-right corner for choosing between three themes: plain
 * day, day with stripe, and night. The two boolean prefs isNightMode and isWhiteWithStripe encode
 * the choice, and the current choice is highlighted when the dialog is created. Any switch into or
 * out of night re-applies the app night mode and the puzzle fragment theme, posts a
 * ChallengeRefreshEvent, requests a render and re-adds the fragment's global layout listener. A
 * switch between the two day styles only writes the prefs and calls the renderer's setFps. Every
 * option closes the dialog, even when nothing changed.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import org.greenrobot.eventbus.EventBus;

import app.common.Prefs;
import app.color.ScreenUtils;
import app.dialog.BaseDialog;
import app.game.fragment.action.PauseDialogClickListener;
import app.render.RenderController;
import app.ui.main.event.ChallengeRefreshEvent;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DayNightDialog extends BaseDialog {

    ///////////////////////////////
    // interface
    // day and night ui change listener
    public interface DayNightListener {
    }

    public DayNightListener listener;


    public DayNightDialog(@NonNull Context context, DayNightListener listener) {
        super(context);

        // No title
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Window.requestFeature must come before setContentView, or Android throws; this is why
        // the content is set in the constructor instead of in onCreate.
        this.getWindow().  requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_daynight_change);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.END);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        lp.gravity = Gravity.TOP | Gravity.END;
        // This offsets the popup downward from the top edge by the dp_40 dimension, converted to
        // pixels.
        lp.y = (int) this.getContext().getResources().getDimension(R.dimen.dp_40);
        View rootView = findViewById(R.id.root_ll);
        rootView.setBackground(this.getContext().getResources().getDrawable(R.drawable.ic_bg));

        View dayFlOne = findViewById(R.id.day_fl);
        View dayChosenBgOne = findViewById(R.id.day_chosen_bg);
        View dayFlTwo = findViewById(R.id.day_with_stripe);
        View dayChosenBgTwo = findViewById(R.id.day_with_stripe_chosen_bg);
        View nightFl = findViewById(R.id.night_fl);
        View nightChosenBg =findViewById(R.id.night_chosen_bg);

        // Night mode is checked first, so night wins even if the stripe pref is also set; only one
        // chosen background is visible at a time.
        if (ScreenUtils.isNightMode()) {
            nightChosenBg.setVisibility(View.VISIBLE);
            dayChosenBgOne.setVisibility(View.GONE);
            dayChosenBgTwo.setVisibility(View.GONE);
        } else {
            if(ScreenUtils.isWhiteWithStripe()) {
                nightChosenBg.setVisibility(View.GONE);
                dayChosenBgOne.setVisibility(View.GONE);
                dayChosenBgTwo.setVisibility(View.VISIBLE);
            } else {
                nightChosenBg.setVisibility(View.GONE);
                dayChosenBgOne.setVisibility(View.VISIBLE);
                dayChosenBgTwo.setVisibility(View.GONE);
            }
        }

        dayFlOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener must be a PauseDialogClickListener, or this cast throws.
                    PauseDialogClickListener callback = (PauseDialogClickListener) listener;
                    // From night, the full theme re-apply runs; from striped day, only the prefs
                    // and the frame rate change; from plain day, nothing changes.
                    if (ScreenUtils.isNightMode()) {
                        Prefs.putBoolean("isNightMode", false);
                        Prefs.putBoolean("isWhiteWithStripe", false);
                        MyApplication.applyNightMode();
                        PuzzleFragment.applyTheme(callback.fragment);
                        EventBus.getDefault().post(new ChallengeRefreshEvent());
                        callback.fragment.requestRenders(1);
                        callback.fragment.main_layout.getViewTreeObserver().addOnGlobalLayoutListener(callback.fragment.globalLayoutListener);
                    } else if (ScreenUtils.isWhiteWithStripe()) {
                        Prefs.putBoolean("isNightMode", false);
                        Prefs.putBoolean("isWhiteWithStripe", false);
                        RenderController.instance.setFps(0);
                    }
                }
                dismiss();
            }
        });

        dayFlTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    PauseDialogClickListener callback = (PauseDialogClickListener) listener;
                    // If the stripe style is already selected, nothing is written; from plain day
                    // only the frame rate changes, and from night the whole theme is re-applied.
                    if (!ScreenUtils.isWhiteWithStripe()) {
                        if (!ScreenUtils.isNightMode()) {
                            Prefs.putBoolean("isNightMode", false);
                            Prefs.putBoolean("isWhiteWithStripe", true);
                            RenderController.instance.setFps(1);
                        } else {
                            Prefs.putBoolean("isNightMode", false);
                            Prefs.putBoolean("isWhiteWithStripe", true);
                            MyApplication.applyNightMode();
                            PuzzleFragment.applyTheme(callback.fragment);
                            EventBus.getDefault().post(new ChallengeRefreshEvent());
                            callback.fragment.requestRenders(1);
                            callback.fragment.main_layout.getViewTreeObserver().addOnGlobalLayoutListener(callback.fragment.globalLayoutListener);
                        }
                    }
                }
                dismiss();
            }
        });

        nightFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    PauseDialogClickListener callback = (PauseDialogClickListener) listener;
                    // Choosing night when it is already active skips all work and only dismisses.
                    if (!ScreenUtils.isNightMode()) {
                        Prefs.putBoolean("isNightMode", true);
                        Prefs.putBoolean("isWhiteWithStripe", false);
                        MyApplication.applyNightMode();
                        PuzzleFragment.applyTheme(callback.fragment);
                        EventBus.getDefault().post(new ChallengeRefreshEvent());
                        callback.fragment.requestRenders(1);
                        callback.fragment.main_layout.getViewTreeObserver().addOnGlobalLayoutListener(callback.fragment.globalLayoutListener);
                    }
                }
                dismiss();
            }
        });
    }
}

/*
 * Full-screen, transparent, non-cancelable dialog whose text and animation flags live in a nested
 * FinishViewModel. setupView copies title and bonusCount into that view model and binds it, plus a
 * FinishAnimListeners instance, to the layout, so both fields must be assigned before it runs.
 * onViewCreated looks up the animated views and starts the root hidden. FinishStarter then starts
 * entryAnimator and, through the shared handler, runs FinishAnimRunnable, which builds
 * exitAnimator from the album, bulb and arrow views and times everything in multiples of animUnit.
 */
package app.event.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ui.dialog.BaseDialogFragment;

import app.log.Logger;
import app.util.AnimationUtils2;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventFinishDialog extends BaseDialogFragment {

    // UI
    public View albumView, bulbView, blueArrow, orangeArrow, rootView;
    public View dialogRootView;
    public AnimatorSet entryAnimator, exitAnimator;
    public String title;

    // 参数
    public int animUnit=83;
    /**
     * Handler on the creating thread's looper. FinishStarter uses it to post FinishAnimRunnable
     * once the entry animation ends.
     */
    public Handler handler = new Handler();

    @Override
    protected void setupView() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.alpha(0x00)));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_DIM_BEHIND is set but the dim amount is 0, so nothing behind the dialog is
        // darkened.
        params.dimAmount = 0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        setCancelable(false);
        dialogViewModel.title.setValue(title);
        // The bonus text is bonusCount appended after a "+" prefix.
        dialogViewModel.bonusText.setValue(AnimationUtils2.startBuilder("+").append(bonusCount).toString());
        // data binding variable ids of the view model and the click handler
        binding.setVariable(10, dialogViewModel);
        binding.setVariable(2, new FinishAnimListeners());
        // The lifecycle owner lets changes to animating and bonusVisible update the bound layout.
        binding.setLifecycleOwner(this);
    }

    public FinishViewModel dialogViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        // title, bonusCount and the views' animation state are plain fields that are not saved. A
        // dialog restored from saved state is therefore dismissed at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        // Reuses a provider already held in the field, otherwise scopes a new one to this dialog.
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        dialogViewModel = viewModelProvider.get(FinishViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_event_finish;
    }

    public int bonusCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up from the binding root so the animation classes can reach them
        // through these public fields. root_view starts gone and dialog_root_view starts fully
        // transparent.
        albumView = binding.getRoot().findViewById(R.id.album_view);
        bulbView = binding.getRoot().findViewById(R.id.bulb_view);
        blueArrow = binding.getRoot().findViewById(R.id.blue_arrow);
        orangeArrow = binding.getRoot().findViewById(R.id.orange_arrow);
        rootView = binding.getRoot().findViewById(R.id.root_view);
        dialogRootView = binding.getRoot().findViewById(R.id.dialog_root_view);
        rootView.setVisibility(View.GONE);
        dialogRootView.setAlpha(0);
    }

    /**
     * Layout state for the dialog. The three flags start false, so nothing is animating, and no
     * bonus or skip button shows until a listener changes them.
     */
    public static class FinishViewModel extends ViewModel {
        public MutableLiveData<String> title = new MutableLiveData<>();
        public MutableLiveData<String> bonusText = new MutableLiveData<>();

        public MutableLiveData<Boolean> bonusVisible = new MutableLiveData<>();
        public final MutableLiveData<Boolean> animating = new MutableLiveData<>();
        public final MutableLiveData<Boolean> skipVisible = new MutableLiveData<>();

        public FinishViewModel() {
            // 渲染动画
            animating.setValue(false);
            // bonus值
            bonusVisible.setValue(false);
            // 跳过按钮
            skipVisible.setValue(false);
        }
    }

    /**
     * Bound to the layout as a variable. Being an inner class, its listener writes straight into
     * the enclosing dialog's view model.
     */
    public class FinishAnimListeners {

        public EventFinishDialog dialog = EventFinishDialog.this;

        /**
         * When the bound animation ends, animating is switched off and the bonus is revealed.
         */
        public AnimatorListenerAdapter animListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Logger.e(2, "LottieBinding ", "onAnimationEnd");
                dialogViewModel.animating.setValue(false);
                dialogViewModel.bonusVisible.setValue(true);
            }
        };
    }
}

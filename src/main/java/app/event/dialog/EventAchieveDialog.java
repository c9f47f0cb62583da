/*
 * Full-screen dialog that shows an achievement passed in as the serializable "entity" argument.
 * The entity goes into a dialog-scoped view model and is bound to the layout. Opening plays a
 * bottom slide-in together with a centre zoom animation. Only when the zoom ends are the postcard
 * share buttons added, built from the entity's image, event id, card index and name. The cancel
 * button dismisses the dialog.
 */
package app.event.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;

import app.ui.dialog.BaseDialogFragment;
import app.color.ShareHelper;
import app.ui.binding.EventAchieveBinding;
import app.ui.event.viewmodel.EventAchieveViewModel;
import app.widget.DebouncedClickListener;

import java.io.Serializable;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventAchieveDialog extends BaseDialogFragment {

    public EventAchieveViewModel achieveViewModel;
    public EventAchieveBinding achieveBinding;

    @Override
    protected void setupView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(0, R.style.Dialog_FullScreen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_big_achieve;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides the status and navigation bars again on every resume. Any exception, such as a
            // missing dialog or window, is swallowed so that resume carries on.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception ignore) {}
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        achieveBinding = ((EventAchieveBinding) binding);
        // The view model is scoped to this dialog. An argument entity overwrites its LiveData only
        // when present; otherwise any earlier value is kept.
        achieveViewModel = new ViewModelProvider(this).get(EventAchieveViewModel.class);
        Serializable entity = getArguments().getSerializable("entity");
        if (entity != null) {
            EventAchieveEntity entity1 = (EventAchieveEntity) entity;
            achieveViewModel.achieveLiveData.setValue(entity1);
        }

        achieveBinding.setEventAchieve(achieveViewModel.achieveLiveData.getValue());
        // Color.alpha(0x00) is 0, so the window background becomes a fully transparent
        // ColorDrawable.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.alpha(0x00)));
        achieveBinding.cancelBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
                try {
                    long eventId = achieveViewModel.achieveLiveData.getValue().eventId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 加载底部动画
        Animation bottomIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
        achieveBinding.bottomRl.startAnimation(bottomIn);

        // 加载中间大
        Animation zoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        // The listener is attached before the animation starts so that the end callback is not
        // missed.
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Share buttons appear only after the zoom finishes and read every value from the
                // LiveData, which must hold an entity by then. The tag argument joins the event
                // name and card index with an underscore, for example name "Spring" and index 3
                // give "Spring_3".
                ShareHelper.showPostcardButtons(getActivity(), achieveBinding.shareFl, achieveViewModel.achieveLiveData.getValue().postcardImg, achieveViewModel.achieveLiveData.getValue().eventId, achieveViewModel.achieveLiveData.getValue().cardIndex, achieveViewModel.achieveLiveData.getValue().eventName + "_" + achieveViewModel.achieveLiveData.getValue().cardIndex,1004);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        achieveBinding.bigAchieveLayout.startAnimation(zoomOut);
    }
}

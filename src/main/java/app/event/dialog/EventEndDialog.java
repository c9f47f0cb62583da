/*
 * Non-cancelable dialog shown when an event has ended. It plays a looping blue clock animation and
 * binds the event taken from the "entity" argument. On OK it posts a TimestampHolder with the
 * event id to the default EventBus and then dismisses. The looping clock is stopped in onDestroy.
 */
package app.event.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.minovex.game.mobile.data.entity.EventEntity;

import app.ui.dialog.BaseDialogFragment;
import app.model.TimestampHolder;
import app.ui.binding.ClockBinding;
import app.ui.event.viewmodel.EventEntityViewModel;
import app.widget.DebouncedClickListener;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventEndDialog extends BaseDialogFragment {

    public EventEntityViewModel eventViewModel;
    public ClockBinding clockBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The background is set here because the DialogFragment has already created its dialog by
        // the time onCreateView runs.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setupView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The clock repeats forever, so it is cancelled explicitly when the fragment is destroyed.
        if (clockBinding.lottieClock != null) {
            clockBinding.lottieClock.cancelAnimation();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clockBinding = ((ClockBinding) binding);
        clockBinding.lottieClock.setAnimation("animi/clock/datablue.json");
        clockBinding.lottieClock.setRepeatCount(ValueAnimator.INFINITE);
        clockBinding.lottieClock.playAnimation();
        eventViewModel = new ViewModelProvider(this).get(EventEntityViewModel.class);
        Serializable entity = getArguments().getSerializable("entity");
        if (entity != null) {
            EventEntity entity1 = (EventEntity) entity;
            eventViewModel.eventLiveData.setValue(entity1);
        }

        clockBinding.setEvent(eventViewModel.eventLiveData.getValue());
        clockBinding.flOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The event is posted before dismissing, so subscribers get the ended event's id
                // even as the dialog closes.
                EventBus.getDefault().post(new TimestampHolder(eventViewModel.eventLiveData.getValue().eventId));
                dismiss();
                try {
                    long eventId = eventViewModel.eventLiveData.getValue().eventId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Back presses and outside taps cannot close the dialog. The OK path, which posts the
        // event, is the only dismissal shown.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_event_end;
    }
}

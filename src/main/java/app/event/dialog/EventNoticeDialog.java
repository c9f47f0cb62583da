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
import app.color.TranslationUtil;
import app.ui.binding.EventNoticeBaseBinding;
import app.ui.event.viewmodel.EventEntityViewModel;
import app.widget.DebouncedClickListener;

import java.io.Serializable;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Dialog announcing an event, with a looping clock. Tapping anywhere on rootFrame closes it.
 */
public class EventNoticeDialog extends BaseDialogFragment {

    public EventEntityViewModel viewModel;
    public EventNoticeBaseBinding noticeBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment creates its dialog before onCreateView, so the window background can be
        // set here.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setupView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the endlessly repeating clock. This needs noticeBinding, which is only set in
        // onViewCreated.
        if (noticeBinding.clockAnimation != null) {
            noticeBinding.clockAnimation.cancelAnimation();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeBinding = ((EventNoticeBaseBinding) binding);
        noticeBinding.clockAnimation.setAnimation("animi/clock/datawhite.json");
        noticeBinding.clockAnimation.setRepeatCount(ValueAnimator.INFINITE);
        noticeBinding.clockAnimation.playAnimation();
        viewModel = new ViewModelProvider(this).get(EventEntityViewModel.class);
        // Without an "entity" argument the view model keeps its previous value, which may be null.
        Serializable entity = getArguments().getSerializable("entity");
        if (entity != null) {
            EventEntity entity1 = (EventEntity) entity;
            viewModel.eventLiveData.setValue(entity1);
        }

        noticeBinding.setEvent(viewModel.eventLiveData.getValue());
        noticeBinding.rootFrame.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
                try {
                    long eventId = viewModel.eventLiveData.getValue().eventId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Requires a non-null entity. The translated event name fills the placeholder in
        // event_notice_content.
        String format = String.format(getResources().getString(R.string.event_notice_content), TranslationUtil.translate(viewModel.eventLiveData.getValue().eventName));
        noticeBinding.contentText.setText(format);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_event_notice;
    }
}

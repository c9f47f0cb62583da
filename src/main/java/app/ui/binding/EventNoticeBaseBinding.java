/*
 * Holds the views a concrete event-notice binding resolves and passes up: the root frame, a Lottie
 * clock animation and the content text, plus the bindable event entity. The LinearLayout argument
 * is taken but not kept. In EventNoticeBinding, the setEvent override assigns mEvent, marks it
 * dirty and requests a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.data.entity.EventEntity;

public abstract class EventNoticeBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final LottieAnimationView clockAnimation;
    @NonNull
    public final TextView contentText;

    @Bindable
    public EventEntity mEvent;

    public EventNoticeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootFrame
        , LinearLayout llClock
        , LottieAnimationView clockAnimation
        , TextView contentText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.clockAnimation = clockAnimation;
        this.contentText = contentText;
    }
    public abstract void setEvent(@Nullable EventEntity Event);
}

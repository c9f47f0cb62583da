/*
 * Exposes the clock layout's OK frame and animation view as public fields, plus a bindable event
 * that a subclass sets through setEvent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ClockBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout flOk;
    /**
     * The subclass's setEvent writes this field and schedules a rebind, and the binding pass reads
     * its image paths from it.
     */
    @Bindable
    public com.minovex.game.mobile.data.entity.EventEntity event;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieClock;
    public ClockBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flOk2
        , android.widget.LinearLayout llClock
        , com.airbnb.lottie.LottieAnimationView lottieClock
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flOk = flOk2;
        this.lottieClock = lottieClock;
    }
    public abstract void setEvent(@Nullable com.minovex.game.mobile.data.entity.EventEntity event);

}

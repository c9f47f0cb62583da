/*
 * Holds the views of the event finish layout and two bindable values typed by EventFinishDialog: a
 * FinishViewModel and a FinishAnimListeners. Of the ten views the constructor receives, it keeps
 * five in public final fields: the title, root frame, content frame, animation view and action
 * frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.widget.GradientTextView;

import app.event.dialog.EventFinishDialog;

public abstract class EventStateBinding extends ViewDataBinding {
    @Bindable
    public EventFinishDialog.FinishViewModel eventState;
    @NonNull
    public final FrameLayout rootFl;
    /**
     * Holds an EventFinishDialog.FinishAnimListeners value. Like eventState, it is left for a
     * subclass to set.
     */
    @Bindable
    public EventFinishDialog.FinishAnimListeners eventStatus;
    @NonNull
    public final GradientTextView titleTxt;
    @NonNull
    public final FrameLayout contentFl;
    @NonNull
    public final LottieAnimationView lottieAnim;
    @NonNull
    public final FrameLayout actionFl;
    /**
     * Parameters arrive in layout slot order from a subclass. The background, discount text, info
     * layout, OK button and reward image are received but are not stored in fields.
     */
    public EventStateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.minovex.game.mobile.widget.GradientTextView titleTxt
        , android.widget.FrameLayout rootFl
        , android.widget.ImageView bg
        , android.widget.FrameLayout contentFl
        , android.widget.TextView discountTxtView
        , android.widget.LinearLayout eventInfoLinearLay
        , android.widget.TextView okBtn
        , com.airbnb.lottie.LottieAnimationView lottieAnim
        , android.widget.ImageView rewardImage
        , android.widget.FrameLayout actionFl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTxt = titleTxt;
        this.rootFl = rootFl;
        this.contentFl = contentFl;
        this.lottieAnim = lottieAnim;
        this.actionFl = actionFl;
    }

}

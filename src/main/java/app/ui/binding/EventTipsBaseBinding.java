/*
 * Abstract base for the event tips binding that keeps only the root frame; the guide-tips text and
 * the close image passed to the constructor are accepted but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EventTipsBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;

    public EventTipsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView eventGuideTips
        , FrameLayout rootFrame
        , ImageView imgClose
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
    }
}

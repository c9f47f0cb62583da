/*
 * Holds the collection layout's frame in rootLayout. The frame arrives as the flViewInCollection
 * argument, and the constructor keeps no other view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EventCollectionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    public EventCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flViewInCollection
        , android.widget.ImageView imgClose
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = flViewInCollection;
    }
}

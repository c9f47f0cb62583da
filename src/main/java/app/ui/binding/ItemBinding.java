/*
 * Declares the abstract binding for an item layout that has a frame container and an icon view,
 * plus two bindable variables, an enabled-state LiveData and a StageInfo theme, whose setters a
 * concrete subclass must supply.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.model.stage.StageInfo;

public abstract class ItemBinding extends ViewDataBinding {

    @Bindable
    public MutableLiveData<Boolean> enabledState;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView iconView;

    @Bindable
    public StageInfo theme;

    /**
     * Passes the local field count to ViewDataBinding and keeps the two views that the subclass
     * looked up.
     */
    public ItemBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout container
            , ImageView iconView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.iconView = iconView;
    }

    public abstract void setTheme(@Nullable StageInfo theme);

    public abstract void setEnabledState(@Nullable MutableLiveData<Boolean> value);
}

/*
 * Exposes the views of the event achievement layout as public final fields, plus a bindable
 * achievement entity. A subclass implements setEventAchieve and supplies the views in the
 * constructor's parameter order. Its binding pass loads the entity's postcard image into
 * shareImage.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class EventAchieveBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout bigAchieveLayout;
    @NonNull
    public final android.widget.TextView cancelBtn;
    @NonNull
    public final android.widget.ImageView shareImage;
    @NonNull
    public final android.widget.RelativeLayout bottomRl;
    @NonNull
    public final android.widget.FrameLayout shareFl;
    /**
     * Set by setEventAchieve in the subclass. When it is null, the binding pass passes a null
     * image path.
     */
    @Bindable
    public com.minovex.game.mobile.data.entity.EventAchieveEntity eventAchieve;

    public EventAchieveBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout bigAchieveLayout
        , android.widget.TextView cancelBtn
        , android.widget.LinearLayout bottomDialogLl
        , android.widget.ImageView shareImage
        , android.widget.RelativeLayout bottomRl
        , android.widget.FrameLayout shareFl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bigAchieveLayout = bigAchieveLayout;
        this.cancelBtn = cancelBtn;
        this.shareImage = shareImage;
        this.bottomRl = bottomRl;
        this.shareFl = shareFl;
    }
    public abstract void setEventAchieve(@Nullable com.minovex.game.mobile.data.entity.EventAchieveEntity eventAchieve);

}

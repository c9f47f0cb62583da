/*
 * Binds the event achievement layout to an EventAchieveEntity. mapBindings locates seven views,
 * and the constructor hands six to the superclass and keeps the root. setEventAchieve stores the
 * entity, sets dirty bit 0x1 and requests a rebind. executeBindings then sends the entity's
 * postcard image path to AdUtils for shareImage. The lock-guarded dirtyFlags field connects the
 * setter, invalidateAll and the binding pass.
 */
package app.ui.binding;

import app.ads.helper.AdUtils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventAchieveBindingImpl extends EventAchieveBinding  {

    /**
     * Slots 0 (root) and 1 (shareImage) are not listed. mapBindings finds them by their tags.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.big_achieve_layout, 2);
        sViewIds.put(R.id.share_fl, 3);
        sViewIds.put(R.id.rl_bottom, 4);
        sViewIds.put(R.id.bottom_dialog_ll, 5);
        sViewIds.put(R.id.bottom_dialog_cancel, 6);
    }

    @NonNull
    public final android.widget.FrameLayout rootLayout;
    public long dirtyFlags = -1L;

    public EventAchieveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 covers slots 0 to 6.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewIds));
    }

    private EventAchieveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The superclass parameter order puts bindings[1] in fourth place as shareImage and
        // bindings[5] third as the bottom dialog layout.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.FrameLayout) bindings[3]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // shareImage was found by its tag like the root, so its tag is cleared too.
        this.shareImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces a pending 0x1. The 0x3 mask still lets the next pass read
                // the current entity.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 5 is accepted. Other ids return false, and the value is ignored.
            case 5 :
                setEventAchieve((com.minovex.game.mobile.data.entity.EventAchieveEntity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    @Override
    public void setEventAchieve(@Nullable com.minovex.game.mobile.data.entity.EventAchieveEntity eventAchieve) {
        this.eventAchieve = eventAchieve;
        synchronized(this) {
            // This bit lets the next executeBindings pass the 0x3 mask and reload the image.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock ensures that a concurrent setter's bit is not
            // lost but left for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.minovex.game.mobile.data.entity.EventAchieveEntity eventAchieve = this.eventAchieve;
        java.lang.String postcardImgEventAchieve = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null entity the path stays null and is still handed to AdUtils.
                if (eventAchieve != null) {
                    // read eventAchieve.postcardImg
                    postcardImgEventAchieve = eventAchieve.postcardImg;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            AdUtils.setImageFromPath(this.shareImage, postcardImgEventAchieve);
        }
    }
}

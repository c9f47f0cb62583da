/*
 * Binds the clock layout to an event. mapBindings finds the views by the ids in sViewIds, and the
 * constructor stores them. setEvent sets a dirty bit and requests a rebind. executeBindings then
 * reads the event's small background image and notice image paths and passes both to AdUtils for
 * the same image view. dirtyFlags, guarded by the instance lock, is the state that links the
 * setter to the binding pass.
 */
package app.ui.binding;

import app.ads.helper.AdUtils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ClockBindingImpl extends ClockBinding  {

    /**
     * Maps layout ids to slots in the bindings array. Slots 0 and 1 are not listed here, and the
     * constructor reads them as the root frame and the clock image.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.ll_clock, 2);
        sViewIds.put(R.id.lottie_clock, 3);
        sViewIds.put(R.id.fl_ok, 4);
    }

    @NonNull
    public final android.widget.FrameLayout flOk2;
    @NonNull
    public final android.widget.ImageView clockBg;
    /**
     * Bit 0x1 marks a changed event and bit 0x2 a full rebind. The constructor's invalidateAll
     * replaces the all-ones start value with 0x2.
     */
    public long dirtyFlags = -1L;

    public ClockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 5 covers slots 0 to 4, which the constructor reads below.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewIds));
    }

    private ClockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
        );
        this.flOk2 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.flOk2.setTag(null);
        this.clockBg = (android.widget.ImageView) bindings[1];
        this.clockBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. 0x2 still passes the
                // 0x3 mask in executeBindings, so the event is bound anyway.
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
            // Id 5 is the event variable. Any other id returns false, telling the caller the value
            // was not taken.
            case 5 :
                setEvent((com.minovex.game.mobile.data.entity.EventEntity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@Nullable com.minovex.game.mobile.data.entity.EventEntity event) {
        this.event = event;
        synchronized(this) {
            // Without this bit, a rebind after setEvent would skip the image update, because
            // executeBindings tests the mask 0x3.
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
            // Flags are copied and cleared under the lock. A setEvent that arrives during this
            // pass sets a fresh bit and leads to another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.minovex.game.mobile.data.entity.EventEntity event = this.event;
        java.lang.String smallBackgroundImageEvent = null;
        java.lang.String noticeImageEvent = null;

        // The mask 0x3 covers both bits. After setEvent alone the flags are 0x1, and 0x1 & 0x3 =
        // 1, so the paths are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null event leaves both paths null, and those nulls are still passed to AdUtils
                // below.
                if (event != null) {
                    // read event.smallBackgroundImage
                    smallBackgroundImageEvent = event.smallBackgroundImage;
                    // read event.noticeImage
                    noticeImageEvent = event.noticeImage;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both calls target clockBg: the background is set first, then the image.
            AdUtils.setBackgroundFromPath(this.clockBg, smallBackgroundImageEvent);
            AdUtils.setImageFromPath(this.clockBg, noticeImageEvent);
        }
    }
}

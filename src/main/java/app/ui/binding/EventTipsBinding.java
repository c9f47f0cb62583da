/*
 * Concrete event tips binding with no binding expressions. It maps the layout's views into slots,
 * hands three to EventTipsBaseBinding and keeps the root. Its bind pass only clears the dirty
 * flags. An event variable is accepted by id but never stored or shown.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.game.mobile.data.entity.EventEntity;

public class EventTipsBinding extends app.ui.binding.EventTipsBaseBinding  {

    @Nullable
    public static final SparseIntArray sViewIdIndex = new SparseIntArray();
    static {
        // The three named views take slots 1 to 3 and slot 0 is the root, so mapBindings is given
        // 4 slots.
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.event_guide_tips, 1);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.fl_play_event, 2);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.img_close, 3);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final FrameLayout rootFrame2;

    public EventTipsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewIdIndex));
    }
    private EventTipsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.rootFrame2 = (android.widget.FrameLayout) bindings[0];
        this.rootFrame2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag ever set; it keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (5 == variableId) {
                // The value is cast to EventEntity but kept nowhere, so id 5 reports success
                // without changing what is shown; other ids return false.
                EventEntity event = (EventEntity) variable;
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        // Nothing is bound, so the pass only resets the flags to 0, which makes hasPendingBindings
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

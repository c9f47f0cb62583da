/*
 * Inflates the event pager layout's view slots with mapBindings and keeps only the root frame
 * itself. The five listed views go to the superclass constructor, which exposes none of them.
 * Nothing is data-bound, so setVariable, onFieldChange and executeBindings only keep the dirty
 * flag bookkeeping that hasPendingBindings reads.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventPagerBindingImpl extends EventPagerBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        // Slots 1 to 5 come from these ids. Slot 0 is the root, found by its tag.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.tv_event_name, 1);
        sViewIds.put(R.id.tv_event_date, 2);
        sViewIds.put(R.id.viewPager, 3);
        sViewIds.put(R.id.descTxt, 4);
        sViewIds.put(R.id.actionBtn, 5);
    }

    @NonNull
    public final android.widget.FrameLayout rootLayout;
    public long dirtyFlags = -1L;

    public EventPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 covers the root plus the five listed views.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewIds));
    }

    private EventPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The argument order follows the superclass parameters. For example, slot 5, the action
        // button, is passed first.
        super(bindingComponent, root, 0
                , (com.minovex.game.mobile.widget.GradientTextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (androidx.viewpager.widget.ViewPager) bindings[3]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is the only pending-work marker, because no variables exist.
                dirtyFlags = 0x1L;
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
        // Returns true for any id and keeps nothing, so setting a variable has no effect on the
        // views.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Zeroing the flag is the entire pass.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}

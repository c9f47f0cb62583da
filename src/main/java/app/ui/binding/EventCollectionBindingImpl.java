/*
 * Wires the view-in-collection layout. mapBindings fills three slots, slot 1 goes to the
 * superclass's rootLayout and slot 0, the root, goes to flViewInCollection. The field names
 * therefore hold each other's ids: rootLayout has the view with id fl_view_in_collection. There
 * are no bound values, so executeBindings only clears dirtyFlags.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventCollectionBindingImpl extends EventCollectionBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        sViewIds = new android.util.SparseIntArray();
        // Slot 0 is the root and is found through its tag, so only slots 1 and 2 are listed.
        sViewIds.put(R.id.fl_view_in_collection, 1);
        sViewIds.put(R.id.img_close, 2);
    }

    @NonNull
    public final android.widget.FrameLayout flViewInCollection;
    public long dirtyFlags = -1L;

    public EventCollectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewIds));
    }

    private EventCollectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
        );
        this.flViewInCollection = (android.widget.FrameLayout) bindings[0];
        this.flViewInCollection.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class ever sets.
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
            case 5 :
                // Id 5 is accepted and cast, so a value of another type throws ClassCastException.
                // The value is then neither stored nor marked dirty, and the method returns true.
                com.minovex.game.mobile.data.entity.EventEntity event = (com.minovex.game.mobile.data.entity.EventEntity) variable;
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The pass does no view work. It resets the flag so hasPendingBindings returns false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}

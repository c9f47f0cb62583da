/*
 * Builds the feedback form binding on top of FeedbackBinding. mapBindings collects 14 views by the
 * ids in sViewIds, and the constructor passes all of them, including the root at slot 0, to the
 * superclass constructor. It then clears the tag on the inherited formContainer and runs
 * invalidateAll. No values are data-bound: setVariable stores nothing and executeBindings only
 * clears dirtyFlags, so the form's state lives entirely in the views that callers reach through
 * the superclass fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class FeedbackBinding2 extends FeedbackBinding {

    /**
     * Ids map to slots 1 to 13. Slot 0 is the root and is found through its tag.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.title, 1);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.doneTxt, 2);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.scrollView, 3);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.radioGroup, 4);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.feedbackContentEt, 5);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.feedbackSizeTv, 6);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.dottedLineView, 7);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.imageRecyclerView, 8);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.imageProgressTv, 9);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.contactEt, 10);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.submitBtn, 11);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.enableSubmitView, 12);
        sViewIds.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.disableStateView, 13);
    }

    public long dirtyFlags = -1L;

    public FeedbackBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 14 covers slots 0 to 13. Adding a view means raising this size and adding its id
        // above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewIds));
    }

    private FeedbackBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The order follows the FeedbackBinding parameter list, not slot order. bindings[10], the
        // contact field, comes first, and the root bindings[0] is passed eleventh as a
        // LinearLayout.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.ImageView) bindings[2]
                , (android.view.View) bindings[7]
                , (com.minovex.game.mobile.widget.GradientTextView) bindings[12]
                , (android.widget.EditText) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.RadioGroup) bindings[4]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ScrollView) bindings[3]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[1]
        );
        // formContainer is a superclass field filled from one of the arguments above. Its binding
        // tag is cleared here, so it must already be set when this line runs.
        this.formContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, since the layout has no variables.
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
        // Accepts every id, always returns true and ignores the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // The pass makes no view changes. Clearing the flag lets hasPendingBindings report false
        // until the next invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}

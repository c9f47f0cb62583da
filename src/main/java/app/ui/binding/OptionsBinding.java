/*
 * Concrete binding for the four-option guide dialog, with no binding expressions and no variables.
 * It maps 21 views by id into slots 1 to 21, takes the root from slot 0, and passes the slots to
 * OptionsBaseBinding in that constructor's parameter order. Its dirty flags only track whether the
 * initial bind has run, and executeBindings clears them without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class OptionsBinding extends app.ui.binding.OptionsBaseBinding  {

    @Nullable
    public static final SparseIntArray sViewIdIndex = new SparseIntArray();
    static {
        // Slot numbers differ from the base constructor's parameter order, so the private
        // constructor reorders them. For example, endBaseLine is slot 3 but the first view
        // argument, and whiteScreen is slot 1 but the last.
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.whiteScreen, 1);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.startBaseLine, 2);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.endBaseLine, 3);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.layout, 4);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.title, 5);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.opt1, 6);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.neverPlayImg, 7);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.neverPlayText, 8);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.neverPlayToImg, 9);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.opt2, 10);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.playSudokuImg, 11);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.playSudokuText, 12);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.playSudokuToImg, 13);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.opt3, 14);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.playKillerImg, 15);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.playKillerText, 16);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.playKillerToImg, 17);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.opt4, 18);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.playKillerImg2, 19);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.playKillerText2, 20);
        sViewIdIndex.put(pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R.id.playKillerToImg2, 21);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public OptionsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root at 0 plus indexes 1 to 21 from sViewIdIndex.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewIdIndex));
    }
    private OptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type stored at that slot. The four options come from slots
        // 6, 10, 14 and 18, and each one's image, text and ToImg view follow in the next three
        // slots. For example, opt2 is at 10, with playSudokuImg, playSudokuText and
        // playSudokuToImg at 11 to 13.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared after capture, and setRootTag then links this binding to the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag ever set here, so hasPendingBindings stays true from
                // construction until the first executeBindings.
                mDirtyFlags = 0x1L;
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
        // No variables exist for this layout, yet every id is reported as set and the value is
        // ignored.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a change to handle.
        return false;
    }


    @Override
    public void executeBindings() {
        // Clearing the flags is the whole bind pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

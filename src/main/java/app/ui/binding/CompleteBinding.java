/*
 * Maps the 36 views of the completion screen onto the StageListBinding fields. The constructor
 * calls mapBindings with sViewIds. It passes slots 1 to 35 to the superclass constructor in that
 * constructor's parameter order and keeps slot 0 as rootLayout2. No data is bound. setVariable
 * stores nothing, onFieldChange never asks for a rebind, and executeBindings only clears the dirty
 * flag that hasPendingBindings reports. This screen's contents must therefore be set by callers
 * through the exposed view fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CompleteBinding extends StageListBinding {

    /**
     * Layout ids map to slots 1 through 35. The root is slot 0, is not listed, and is found
     * through its tag.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.completeview_container, 1);
        sViewIds.put(R.id.lottieAnimBG1, 2);
        sViewIds.put(R.id.lottieAnimBG2, 3);
        sViewIds.put(R.id.completeTxt, 4);
        sViewIds.put(R.id.completeTitle, 5);
        sViewIds.put(R.id.complete_collected_tv, 6);
        sViewIds.put(R.id.completeDateView, 7);
        sViewIds.put(R.id.completeDateTxt, 8);
        sViewIds.put(R.id.actionsheet_complete, 9);
        sViewIds.put(R.id.addCheckBtn, 10);
        sViewIds.put(R.id.addCheckInnerFl, 11);
        sViewIds.put(R.id.addCheckTv, 12);
        sViewIds.put(R.id.bonus_icon, 13);
        sViewIds.put(R.id.continueBtn, 14);
        sViewIds.put(R.id.fl_try_challenge, 15);
        sViewIds.put(R.id.dcContinueBtn, 16);
        sViewIds.put(R.id.eventContinueBtn, 17);
        sViewIds.put(R.id.flEventContinueBtn, 18);
        sViewIds.put(R.id.event_gradient_text, 19);
        sViewIds.put(R.id.event_normal_text, 20);
        sViewIds.put(R.id.event_view_in_collection_ll, 21);
        sViewIds.put(R.id.flEventViewCollection, 22);
        sViewIds.put(R.id.view_in_collection_tv, 23);
        sViewIds.put(R.id.continuePracticeBtnContainer, 24);
        sViewIds.put(R.id.continuePracticeBtn, 25);
        sViewIds.put(R.id.continuePracticeTitle, 26);
        sViewIds.put(R.id.continuePracticeTxt, 27);
        sViewIds.put(R.id.backtohomeBtn, 28);
        sViewIds.put(R.id.backHomeTv, 29);
        sViewIds.put(R.id.collectionContinueBtn, 30);
        sViewIds.put(R.id.collectionBackBtn, 31);
        sViewIds.put(R.id.gameCompleteContainer, 32);
        sViewIds.put(R.id.tv_name, 33);
        sViewIds.put(R.id.share_fl, 34);
        sViewIds.put(R.id.lottieAnimComplete, 35);
    }

    @NonNull
    public final android.widget.RelativeLayout rootLayout2;
    public long dirtyFlags = -1L;

    public CompleteBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 36 matches slots 0 to 35. A new view needs a new slot number here and in sViewIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 36, null, sViewIds));
    }

    private CompleteBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The casts follow the superclass parameter list, not slot order. For example, bindings[9]
        // comes first and bindings[2] near the end. Adding or moving a view means keeping its
        // slot, its cast type and its position in this list in step.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.FrameLayout) bindings[10]
                , (android.widget.FrameLayout) bindings[11]
                , (com.minovex.game.mobile.widget.GradientTextView) bindings[12]
                , (android.widget.TextView) bindings[29]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.ImageView) bindings[13]
                , (com.minovex.game.mobile.widget.CompleteBtnView) bindings[31]
                , (android.widget.FrameLayout) bindings[30]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[1]
                , (com.minovex.game.mobile.widget.CompleteBtnView) bindings[14]
                , (android.widget.RelativeLayout) bindings[25]
                , (android.widget.RelativeLayout) bindings[24]
                , (com.minovex.game.mobile.widget.GradientTextView) bindings[26]
                , (com.minovex.game.mobile.widget.GradientTextView) bindings[27]
                , (com.minovex.game.mobile.widget.CompleteBtnView) bindings[16]
                , (android.widget.FrameLayout) bindings[17]
                , (com.minovex.game.mobile.widget.GradientTextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.FrameLayout) bindings[21]
                , (android.widget.FrameLayout) bindings[18]
                , (android.widget.FrameLayout) bindings[22]
                , (com.minovex.game.mobile.widget.CompleteBtnView) bindings[15]
                , (android.widget.FrameLayout) bindings[32]
                , (com.airbnb.lottie.LottieAnimationView) bindings[2]
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
                , (com.airbnb.lottie.LottieAnimationView) bindings[35]
                , (android.widget.FrameLayout) bindings[34]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[23]
        );
        this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to identify the root view.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one dirty bit exists, since there are no variables to track.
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
        // Reports true for every id and discards the value, so no variable can change this layout.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so a field change
        // never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole pass. hasPendingBindings stays false until invalidateAll
        // runs again.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}

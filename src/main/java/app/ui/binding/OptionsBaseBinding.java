/*
 * Abstract base for a four-option guide dialog binding. It keeps the outer constraint layout, the
 * four option containers and a white overlay view from the views a subclass resolves. It also
 * offers a static inflate for the dialog_user_guide_divide layout. The other constructor
 * arguments, the guidelines, images and texts, are accepted but not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public abstract class OptionsBaseBinding extends ViewDataBinding {
    public static final int LAYOUT_VARIANT = 0;

    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final ConstraintLayout opt1Layout;
    @NonNull
    public final ConstraintLayout opt2Layout;
    @NonNull
    public final ConstraintLayout opt3Layout;
    @NonNull
    public final ConstraintLayout opt4Layout;
    @NonNull
    public final View whiteScreen;

    public OptionsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline endBaseLine
        , ConstraintLayout layout
        , ImageView neverPlayImg
        , TextView neverPlayText
        , ImageView neverPlayToImg
        , ConstraintLayout opt1
        , ConstraintLayout opt2
        , ConstraintLayout opt3
        , ConstraintLayout opt4
        , ImageView playKillerImg
        , ImageView playKillerImg2
        , TextView playKillerText
        , TextView playKillerText2
        , ImageView playKillerToImg
        , ImageView playKillerToImg2
        , ImageView playSudokuImg
        , TextView playSudokuText
        , ImageView playSudokuToImg
        , Guideline startBaseLine
        , TextView title
        , View whiteScreen
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        // The opt1 to opt4 arguments are stored under the names opt1Layout to opt4Layout.
        this.opt1Layout = opt1;
        this.opt2Layout = opt2;
        this.opt3Layout = opt3;
        this.opt4Layout = opt4;
        this.whiteScreen = whiteScreen;
    }

    @NonNull
    public static OptionsBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching. DataBindingUtil picks the binding class
        // registered for this layout, and the generic return type casts the result to
        // OptionsBaseBinding.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_user_guide_divide, null, false);
    }
}

/*
 * Holds typed, final references to the views of a feedback form layout for Android data binding,
 * and declares no binding variables or binding logic of its own. A concrete subclass finds the
 * views and passes them to the constructor. The constructor gives the binding component, root view
 * and observable-slot count to ViewDataBinding, then stores each view in its field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.game.mobile.widget.GradientTextView;

/**
 * Glue class that maps layout variables for data-binding.
 */
public abstract class FeedbackBinding extends ViewDataBinding {

    @NonNull
    public final EditText commentInput;

    @NonNull
    public final TextView submitTextDisabled;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final View divider;

    @NonNull
    public final GradientTextView submitText;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final TextView charCount;

    @NonNull
    public final TextView noticeText;

    @NonNull
    public final RecyclerView optionList;

    @NonNull
    public final RadioGroup optionGroup;

    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final ScrollView scrollArea;

    @NonNull
    public final RelativeLayout headerBar;

    /**
     * Arguments are matched by position, and several share a type: two EditText, three TextView
     * and two RelativeLayout. Passing two of the same type in swapped order still compiles but
     * binds each field to the wrong view.
     */
    public FeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText commentInput
        , TextView submitTextDisabled
        , ImageView closeIcon
        , View divider
        , GradientTextView submitText
        , EditText emailInput
        , TextView charCount
        , TextView noticeText
        , RecyclerView optionList
        , RadioGroup optionGroup
        , LinearLayout formContainer
        , ScrollView scrollArea
        , RelativeLayout headerBar
        , RelativeLayout glowLayout
    ) {
        // _localFieldCount sizes ViewDataBinding's table of observable slots, which a subclass
        // then registers by index.
        super(_bindingComponent, _root, _localFieldCount);
        this.commentInput = commentInput;
        this.submitTextDisabled = submitTextDisabled;
        this.closeIcon = closeIcon;
        this.divider = divider;
        this.submitText = submitText;
        this.emailInput = emailInput;
        this.charCount = charCount;
        this.noticeText = noticeText;
        this.optionList = optionList;
        this.optionGroup = optionGroup;
        this.formContainer = formContainer;
        this.scrollArea = scrollArea;
        this.headerBar = headerBar;
    }

}

/*
 * Holds typed, final references to the views of a stage list screen layout for Android data
 * binding, plus one static constant, and declares no binding variables or binding logic of its
 * own. A concrete subclass locates the views and passes them to the constructor. The constructor
 * gives the binding component, root view and observable-slot count to ViewDataBinding, then stores
 * the views in their public fields for callers to use directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.widget.CompleteBtnView;
import com.minovex.game.mobile.widget.GradientTextView;

/**
 * Glue class that maps layout variables for data-binding.
 */
public abstract class StageListBinding extends ViewDataBinding {
    /**
     * Assigned in the static block rather than at its declaration, so it is not a compile-time
     * constant. Other classes therefore read it at run time instead of inlining 0, and it cannot
     * be used as a switch case label.
     */
    public static final int DEFAULT_VALUE;

    static {
        // Runs once when the class is initialised, before any instance exists, and sets the value
        // to 0.
        DEFAULT_VALUE = 0;
    }

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final FrameLayout topFrame;

    @NonNull
    public final GradientTextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final CompleteBtnView completeButton;

    @NonNull
    public final FrameLayout checkFrame;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView starText;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final TextView scoreText;

    @NonNull
    public final LinearLayout footerPanel;

    @NonNull
    public final RelativeLayout mainPanel;

    @NonNull
    public final CompleteBtnView secondButton;

    @NonNull
    public final RelativeLayout overlayPanel;

    @NonNull
    public final CompleteBtnView thirdButton;

    @NonNull
    public final FrameLayout frameFour;

    @NonNull
    public final GradientTextView subtitleGradient;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final FrameLayout coverFrame;

    @NonNull
    public final FrameLayout ringFrame;

    @NonNull
    public final FrameLayout glowFrame;

    @NonNull
    public final CompleteBtnView lastButton;

    @NonNull
    public final FrameLayout dimFrame;

    /**
     * The three Lottie views are only exposed here; nothing in this class starts or stops their
     * animations.
     */
    @NonNull
    public final LottieAnimationView starAnimation;

    @NonNull
    public final LottieAnimationView sparkAnimation;

    @NonNull
    public final LottieAnimationView burstAnimation;

    @NonNull
    public final FrameLayout progressFrame;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final TextView footnoteText;

    /**
     * Arguments are matched by position, and many share a type (FrameLayout, TextView,
     * CompleteBtnView, GradientTextView). Swapping two of the same type still compiles but binds
     * fields to the wrong views, so the order must match the subclass's call.
     */
    public StageListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , FrameLayout bottomFrame
        , FrameLayout topFrame
        , GradientTextView titleText
        , TextView subtitleText
        , LinearLayout leftPanel
        , ImageView iconView
        , CompleteBtnView completeButton
        , FrameLayout checkFrame
        , TextView timeText
        , TextView starText
        , LinearLayout rightPanel
        , TextView scoreText
        , LinearLayout footerPanel
        , RelativeLayout mainPanel
        , CompleteBtnView secondButton
        , RelativeLayout contentPanel
        , RelativeLayout overlayPanel
        , GradientTextView gradientTitle
        , GradientTextView gradientLabel
        , CompleteBtnView thirdButton
        , FrameLayout frameFour
        , GradientTextView subtitleGradient
        , TextView hintText
        , FrameLayout coverFrame
        , FrameLayout ringFrame
        , FrameLayout glowFrame
        , CompleteBtnView lastButton
        , FrameLayout dimFrame
        , LottieAnimationView starAnimation
        , LottieAnimationView sparkAnimation
        , LottieAnimationView burstAnimation
        , FrameLayout progressFrame
        , TextView bottomText
        , TextView footnoteText
    ) {
        // _localFieldCount sizes ViewDataBinding's table of observable slots, which a subclass
        // registers by index. The fields are assigned after this call because Java runs the
        // superclass constructor first.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.bottomFrame = bottomFrame;
        this.topFrame = topFrame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftPanel = leftPanel;
        this.iconView = iconView;
        this.completeButton = completeButton;
        this.checkFrame = checkFrame;
        this.timeText = timeText;
        this.starText = starText;
        this.rightPanel = rightPanel;
        this.scoreText = scoreText;
        this.footerPanel = footerPanel;
        this.mainPanel = mainPanel;
        this.secondButton = secondButton;
        this.overlayPanel = overlayPanel;
        this.thirdButton = thirdButton;
        this.frameFour = frameFour;
        this.subtitleGradient = subtitleGradient;
        this.hintText = hintText;
        this.coverFrame = coverFrame;
        this.ringFrame = ringFrame;
        this.glowFrame = glowFrame;
        this.lastButton = lastButton;
        this.dimFrame = dimFrame;
        this.starAnimation = starAnimation;
        this.sparkAnimation = sparkAnimation;
        this.burstAnimation = burstAnimation;
        this.progressFrame = progressFrame;
        this.bottomText = bottomText;
        this.footnoteText = footnoteText;
    }

}

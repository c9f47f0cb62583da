/*
 * Full-size layout holding a resized ad's web view and close button over a root layout. A global
 * layout listener compares the device orientation with the stored one and, on a change while
 * listening is on, resets the view and tells the resize listener's controller the resize closed.
 * reset detaches the listener, close button and web view from the root layout and then empties
 * this view.
 */
package mraid.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import app.video.visibility.MraidWebView;
import app.common.utils.core.CommonUtils;

/**
 * View used to show a resized ad over its parent.
 */
public class ResizeView extends RelativeLayout implements View.OnTouchListener {

    @NonNull
    public Context context;
    @Nullable
    public ResizeListener resizeListener;
    @Nullable
    public RelativeLayout rootLayout;
    @Nullable
    public MraidWebView webView;
    /**
     * Orientation recorded for the current resize; the layout listener compares each new reading
     * against it.
     */
    public int currentOrientation;
    @Nullable
    public ImageView closeButton;
    /**
     * Starts true; setting it false makes the layout listener ignore orientation changes.
     */
    public boolean listeningForOrientation = true;
    @Nullable
    public ViewGroup container;

    public ResizeView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Listens for changes in device orientation and resets the view when the orientation changes.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener orientationListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int changedOrientation = CommonUtils.getOrientation(context);
                    POBLog.debug("PMResizeView", "currentOrientation :" +
                            currentOrientation + ", changedOrientation:" + changedOrientation);
                    // Both a changed orientation and the listening flag are needed; layout passes
                    // without a rotation do nothing.
                    if (changedOrientation != currentOrientation && listeningForOrientation) {
                        // Orientation changed - this is the new orientation.
                        reset();
                        // The controller is told only when a resize listener and web view exist,
                        // and always after reset has torn the views down.
                        if (resizeListener != null && webView != null) {
                            ((MraidResizeListener) resizeListener).controller.onResizeClosed();
                        }
                    }
                }
            };

    public final MraidWebView.WebViewBackPressListener backPressListener =
            new MraidWebView.WebViewBackPressListener() {};

    /**
     * Resets the view to its default state.
     */
    public void reset() {
        // Root layout cleanup runs only when both the root layout and web view are set; the touch
        // listener and child views are cleared in either case.
        if (rootLayout != null && webView != null) {
            // Unregister the callbacks.
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(orientationListener);

            rootLayout.removeView(closeButton);
            // The web view is removed from the root layout but this field still holds it, so later
            // checks on webView stay true.
            rootLayout.removeView(webView);

            webView.setWebViewBackPress(null);
        }

        setOnTouchListener(null);
        this.removeAllViews();
    }

    /**
     * Returning true for any view other than the ad's web view consumes background touches, while
     * touches on the web view pass on.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        //  Only interested in capturing background touches
        return !(v instanceof MraidWebView);
    }

    public interface ResizeListener {
    }
}

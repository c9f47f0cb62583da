/*
 * Web view client for an expanded MRAID view. When its page finishes loading, it pushes the view's
 * state through the controller and re-pushes that state on every later layout change. It then
 * marks the controller's default bridge as expanded and makes this bridge the current one.
 */
package mraid.command;

import android.view.View;
import android.webkit.WebView;

import app.video.visibility.MraidWebView;

public class ExpandWebViewClient extends MraidWebViewClient {

    public final MraidController controller;
    public final MraidLayer bridge;
    public final MraidWebView mraidView;
    private View.OnLayoutChangeListener layoutListener;

    public ExpandWebViewClient(
            MraidController controller, MraidLayer bridge, MraidWebView mraidView) {
        this.controller = controller;
        this.bridge = bridge;
        this.mraidView = mraidView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        controller.injectViewState(bridge, controller.pendingSizeUpdate);
        // Clearing the flag means later layout-change calls, which read it at call time, push only
        // max size, position and state unless something sets the flag again.
        controller.pendingSizeUpdate = false;

        // Removing the previous listener first keeps repeated page loads from stacking one extra
        // layout listener per load.
        mraidView.removeOnLayoutChangeListener(layoutListener);
        layoutListener =
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(
                            View v,
                            int left,
                            int top,
                            int right,
                            int bottom,
                            int oldLeft,
                            int oldTop,
                            int oldRight,
                            int oldBottom) {
                        controller.injectViewState(bridge, controller.pendingSizeUpdate);
                    }
                };
        mraidView.addOnLayoutChangeListener(layoutListener);

        controller.defaultBridge.state = MraidState.EXPANDED;
        controller.currentBridge = bridge;
    }

}

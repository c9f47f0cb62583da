package mraid.command;

import android.view.View;
import android.webkit.WebView;

/**
 * Click listener for close button of the resize view, which invokes close event for the resize view
 */
public class ResizeCloseClickListener implements View.OnClickListener {

    public final ResizeView resizeView;
    public final WebView webView;

    public ResizeCloseClickListener(ResizeView resizeView, WebView webView) {
        this.resizeView = resizeView;
        this.webView = webView;
    }

    /**
     * The view is reset before the controller is told, so onResizeClosed sees the ad already
     * detached. resizeListener must be an MraidResizeListener.
     */
    @Override
    public void onClick(View v) {
        resizeView.reset();
        ResizeView.ResizeListener resizeListener = resizeView.resizeListener;
        if (resizeListener != null) {
            ((MraidResizeListener) resizeListener).controller.onResizeClosed();
        }
    }
}

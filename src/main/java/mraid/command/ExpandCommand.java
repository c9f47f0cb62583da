/*
 * Handles an ad's expand request for inline placements that are in the default or resized state.
 * Without a URL the existing default web view and bridge are expanded in place. With a URL a
 * second web view is built, wired to its own bridge, touch listener and web view client, expanded,
 * and only then loaded. Interstitial placements and failed setups are reported back to the ad
 * through the default bridge instead of through the returned ApiError.
 */
package mraid.command;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import vendor.adsdk.core.common.ApiError;
import app.video.visibility.ExpandWebViewClientBase;
import app.video.visibility.MraidWebView;
import app.common.utils.core.CommonUtils;

import org.json.JSONObject;

/**
 * Command implementation to configure expand request from JavaScript.
 * <p/>
 * JavaScript interface used to send call to native code, once expand call is triggered from ad.
 */
public class ExpandCommand implements MraidCommand {

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    @Nullable
    public ApiError execute(JSONObject command, MraidCommandTarget target,
            boolean shouldInvokeExpose) {
        ApiError apiError = null;
        JSONObject params = command.optJSONObject("params");
        if (params == null) {
            return new ApiError(1009, "Invalid MRAID command for expand() event");
        }
        // Passing null as the fallback makes a missing url key yield null, which selects the
        // one-part expand below.
        String url = params.optString("url", null);
        MraidController mraidController = (MraidController) target;
        // Any placement type other than inline, such as interstitial, falls to the error branch.
        if (mraidController.placementType.equals("inline")) {
            if (shouldInvokeExpose) {
                mraidController.resumeTimer();
            }
            // Requests made while loading or already expanded are ignored silently and still
            // return null.
            if (mraidController.defaultBridge.state == MraidState.DEFAULT
                || mraidController.defaultBridge.state == MraidState.RESIZED) {
                if (url != null && !url.isEmpty()) {
                    // Two-part expand: load the given URL in a new web view
                    mraidController.twoPartExpand = true;
                    MraidWebView webView = MraidWebView.createInstance(mraidController.appContext);
                    // Two-part expand needs both a created web view and a URL that passes the
                    // validity check; otherwise an error is reported and nothing is expanded.
                    if (webView != null && !CommonUtils.isInvalidUrl(url)) {
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.setOnTouchListener(
                                mraidController.touchListener = new MraidController.TouchListener());
                        mraidController.prepareWebView(webView);
                        MraidBridge bridge = new MraidBridge(webView);
                        // The new bridge gets the controller as its command target so commands
                        // from the loaded page reach the same controller.
                        mraidController.initBridge(bridge, true, false);
                        bridge.commandTarget = mraidController;
                        ExpandWebViewClientBase webViewClient =
                                new ExpandWebViewClient(mraidController, bridge, webView);
                        webViewClient.enabled = true;
                        webView.setWebViewClient(webViewClient);
                        mraidController.expand(webView, bridge);
                        // The URL is loaded last, after the client and bridge are attached and the
                        // view is expanded, so the page's first callbacks reach them.
                        webView.loadUrl(url);
                    } else {
                        POBLog.error("POBMraidController",
                                "Unable to render two-part expand, as webview or URL is not available");
                        mraidController.defaultBridge.reportError("Unable to render two-part expand.",
                                "expand");
                    }
                } else {
                    // One-part expand reuses the ad's current web view and default bridge.
                    mraidController.expand(mraidController.defaultBridge.webView,
                                           mraidController.defaultBridge);
                }
            }
        } else {
            POBLog.error("POBMraidController", "Can't expand interstitial ad.");
            mraidController.defaultBridge.reportError("Can't expand interstitial ad.", "expand");
        }
        // Stays null on every path past the params check; failures go to the ad through
        // reportError.
        return apiError;
    }
}

/*
 * Carries out an MRAID resize for inline ads. It reads width, height and offsets in dp from the
 * params object and validates them against the display size, then converts the accepted rectangle
 * to pixels. It then either builds a ResizeView around the default web view or re-lays out an
 * existing one. On success the default bridge's state becomes RESIZED, that state is injected into
 * the page, and the controller's current bridge is pointed at the default bridge. Rejected
 * requests are reported through the default bridge's reportError with the "resize" action; only a
 * missing params object produces a returned ApiError.
 */
package mraid.command;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import vendor.adsdk.core.common.ApiError;
import cylalix.adsession.api.FriendlyObstructions;
import app.video.visibility.MraidWebView;
import app.common.utils.core.CommonUtils;
import com.pubmatic.sdk.common.R;
import com.pubmatic.sdk.common.log.POBLog;

import org.json.JSONObject;

/**
 * Handles resize command.
 * resize command can be executed when MRAID state is default or resized
 * and Placement type is inline.
 */
public class ResizeCommand implements MraidCommand {

    @Nullable
    @Override
    public ApiError execute(final JSONObject params, final MraidCommandTarget baseController, boolean clickHappened) {
        final JSONObject mraidParams = params.optJSONObject("params");
        if (mraidParams == null) {
            return new ApiError(1009, "Invalid MRAID command for orientation event");
        }

        // Get resize properties from the command params.
        int customWidth = mraidParams.optInt("width", 0);
        // Missing dimensions and offsets default to 0, so a request without width or height fails
        // the 50x50 minimum below.
        int customHeight = mraidParams.optInt("height", 0);
        int customOffsetX = mraidParams.optInt("offsetX", 0);
        int customOffsetY = mraidParams.optInt("offsetY", 0);
        boolean allowOffscreen = mraidParams.optBoolean("allowOffscreen", false);

        MraidController controller = (MraidController)baseController;
        // Every placement type other than "inline", interstitial included, goes to the final else
        // branch and is reported as an error.
        if (controller.placementType.equals("inline")) {
            if (clickHappened) {
                // A resize triggered by a user click resumes the controller's timer before any
                // validation.
                controller.resumeTimer();
            }

            Context context = controller.appContext;
            FriendlyObstructions.ObstructionType closeButtonFriendlyObstructionType =
                    FriendlyObstructions.ObstructionType.CLOSE_AD;
            MraidState resizedState = MraidState.RESIZED;

            AdViewHolder mBridge = controller.defaultBridge;

            // Resizing is allowed from DEFAULT or again from RESIZED; any other state, such as
            // EXPANDED, is reported as already open.
            if (mBridge.state == MraidState.DEFAULT || mBridge.state == resizedState) {
                // Index 0 and 1 are the web view's on-screen x and y, used as the origin for the
                // requested offsets.
                final int[] ad = CommonUtils.getLocationOnScreen(mBridge.webView);
                // Min x and y of ad on screen.
                int minAdX = ad[0];
                int minAdY = ad[1];

                // Get expanded dimension
                if (controller.defaultBridge.state.equals(MraidState.DEFAULT)) {
                    // Captured only when leaving DEFAULT, so repeated resizes keep the web view's
                    // original size rather than the resized one.
                    controller.expandWidth = controller.defaultBridge.webView.getWidth();
                    controller.expandHeight = controller.defaultBridge.webView.getHeight();
                }

                // Get close indicator dimension
                int closeIndicatorWidth = CommonUtils.pxToDp(context.getResources().getDrawable(R.drawable.pob_close_button).getIntrinsicWidth());
                int closeIndicatorHeight = CommonUtils.pxToDp(context.getResources().getDrawable(R.drawable.pob_close_button).getIntrinsicHeight());

                // Get max size
                int displayWidth = CommonUtils.pxToDp(Resources.getSystem().getDisplayMetrics().widthPixels);
                int displayHeight = CommonUtils.pxToDp(Resources.getSystem().getDisplayMetrics().heightPixels);

                // Apply offset to the ad's position
                customOffsetX += minAdX;
                customOffsetY += minAdY;

                ResizeProperties properties;

                // Size must be smaller than the default maxSize
                if ((customWidth >= displayWidth && customHeight >= displayHeight)) {
                    properties = new ResizeProperties(false, "Size must be smaller than the max size.");
                }
                // Size must be larger than the 50x50
                else if ((customWidth < 50 || customHeight < 50)) {
                    // Either side under 50 is rejected, for example 300x40.
                    properties = new ResizeProperties(false, "Size must be greater than the 50x50 size.");
                } else if (!allowOffscreen) {
                    if (customWidth > displayWidth) {
                        customWidth = displayWidth;
                    }
                    if (customHeight > displayHeight) {
                        customHeight = displayHeight;
                    }
                    int offsetLeft = customOffsetX;
                    // A negative offset is pinned to 0; the y axis below follows the same rule.
                    if (customOffsetX < 0) {
                        offsetLeft = 0;
                    } else if (customOffsetX + customWidth > displayWidth) {
                        // This shifts left by the overflow. With display width 360, width 300 and
                        // offset 100, the right edge is 400, so offsetLeft becomes 100 - 40 = 60.
                        offsetLeft = (int)(customOffsetX - (customOffsetX + customWidth - displayWidth));
                    }
                    int offsetTop = customOffsetY;
                    if (customOffsetY < 0) {
                        offsetTop = 0;
                    } else if (customOffsetY + customHeight > displayHeight) {
                        offsetTop = (int)(customOffsetY - (customOffsetY + customHeight - displayHeight));
                    }

                    // Update custom positions based on resized
                    customOffsetX = customOffsetX - (customOffsetX - offsetLeft);
                    customOffsetY = customOffsetY - (customOffsetY - offsetTop);

                    // Offsets and size are converted from dp to pixels for the layout params.
                    properties = new ResizeProperties(CommonUtils.dpToPx(customOffsetX), CommonUtils.dpToPx(customOffsetY), CommonUtils.dpToPx(customHeight), CommonUtils.dpToPx(customWidth),
                            true, "Ok");
                } else if (customOffsetX + customWidth < closeIndicatorWidth || customOffsetX + customWidth > displayWidth ||
                        customOffsetY < 0 || customOffsetY > (displayHeight - closeIndicatorHeight)) {
                    properties = new ResizeProperties(false, "Not able to show Close Button! No Space for close Button.");
                } else {
                    properties = new ResizeProperties(CommonUtils.dpToPx(customOffsetX), CommonUtils.dpToPx(customOffsetY), CommonUtils.dpToPx(customHeight), CommonUtils.dpToPx(customWidth),
                            true, "Ok");
                }

                // Failed validation skips all view work and reports properties.message instead.
                if (properties.success) {
                    // Calculate position of resized view
                    int left = properties.offsetX;
                    int top = properties.offsetY;
                    int height = properties.width;
                    int width = properties.height;
                    // Having no ResizeView yet means this is the first resize, so the container is
                    // built. Later resizes only change the layout params of its rootLayout.
                    if (controller.expandState == null) {
                        // The web view's current parent is kept on the controller. When there is
                        // none, only an error is logged, and the steps after this block still run.
                        controller.placeholder = (ViewGroup)controller.defaultBridge.webView.getParent();
                        if (null != controller.placeholder) {

                            // Remove fromm the placeholder first
                            controller.placeholder.removeView(controller.defaultBridge.webView);

                            controller.expandState = new ResizeView(controller.appContext);
                            ImageView closeButton = controller.expandState.closeButton;
                            // The root view of the web view's old parent hosts the full-screen
                            // resize container.
                            ViewGroup adContainer = (ViewGroup)controller.placeholder.getRootView();

                            // Build the resize container around the web view
                            ResizeView resizeView = controller.expandState;
                            MraidWebView webView = controller.defaultBridge.webView;
                            ControllerBridge closeListener = new ControllerBridge(controller);
                            resizeView.webView = webView;
                            resizeView.webViewContext = webView.getContext();
                            resizeView.parentView = adContainer;
                            resizeView.closeListener = closeListener;
                            resizeView.closeButton = CommonUtils.createCloseButton(resizeView.getContext(),
                                    com.pubmatic.sdk.webrendering.R.id.pob_close_btn,
                                    com.pubmatic.sdk.webrendering.R.drawable.pob_ic_close_black_24dp);
                            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            resizeView.closeButton.setOnClickListener(new CloseClickListener(resizeView, webView));
                            resizeView.rootLayout = new RelativeLayout(resizeView.webViewContext);
                            // The pixel rectangle from ResizeProperties sizes rootLayout, and its
                            // left and top margins place it on screen.
                            RelativeLayout.LayoutParams resizeParams = new RelativeLayout.LayoutParams(height, width);
                            resizeParams.setMargins(left, top, Integer.MIN_VALUE, Integer.MIN_VALUE);
                            RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            // The web view fills rootLayout, and the close button is added after
                            // it so it draws on top, aligned right.
                            resizeView.rootLayout.addView(webView, webViewParams);
                            resizeView.rootLayout.addView(resizeView.closeButton, closeParams);
                            resizeView.addView(resizeView.rootLayout, resizeParams);
                            if (resizeView.webView != null) {
                                resizeView.webView.setWebViewBackPress(resizeView.backPressListener);
                            }
                            resizeView.setOnTouchListener(resizeView);
                            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            if (resizeView.parentView != null) {
                                // Inserted at index 0 with match-parent size; it is brought to the
                                // front just below.
                                resizeView.parentView.addView(resizeView, 0, containerParams);
                            }
                            resizeView.orientation = CommonUtils.getOrientation(resizeView.webViewContext);

                            // Bring the resize container to the front
                            ResizeView shownView = controller.expandState;
                            if (shownView.parentView != null) {
                                shownView.parentView.bringChildToFront(shownView);
                                shownView.parentView.requestFocus();
                            }
                            shownView.getViewTreeObserver().addOnGlobalLayoutListener(shownView.layoutListener);

                            MraidControllerListener listener = controller.listener;
                            if (listener != null && closeButton != null) {
                                // Add close button as friendly obstruction if viewability is enabled.
                                FriendlyObstructions tracker = ((MraidRenderer)listener).viewabilityTracker;
                                if (tracker != null) {
                                    // Registering the close button with the viewability tracker
                                    // marks it as a friendly obstruction of the ad.
                                    tracker.addFriendlyObstructions(closeButton, closeButtonFriendlyObstructionType);
                                }
                            }
                        } else {
                            POBLog.error("POBMraidController", "Unable to resize as web view parent view is null");
                        }
                    } else {
                        if (controller.expandState.rootLayout != null) {
                            // Update the resizeView layout params
                            RelativeLayout.LayoutParams resizeParams = new RelativeLayout.LayoutParams(height, width);
                            resizeParams.setMargins(left, top, Integer.MIN_VALUE, Integer.MIN_VALUE);
                            // The existing container is reused; only the size and margins of
                            // rootLayout change.
                            controller.expandState.updateViewLayout(controller.expandState.rootLayout, resizeParams);
                        }
                    }

                    // This is checked before the state update below, so the timer starts only on a
                    // resize from DEFAULT.
                    if (mBridge.state == MraidState.DEFAULT) {
                        controller.startTimer();
                    }

                    // Update the current state
                    mBridge.state = resizedState;

                    // Inject the updated state
                    controller.injectViewState(mBridge, false);

                    // Later commands read currentBridge, so OrientationCommand then sees this
                    // bridge's RESIZED state.
                    controller.currentBridge = controller.defaultBridge;
                } else {
                    controller.defaultBridge.reportError(properties.message, "resize");
                    // Validation failures return null; the error reaches the page only through
                    // reportError.
                    return null;
                }
            } else {
                POBLog.debug("POBMraidController", "Ad is already open in " + controller.defaultBridge.state.value + " state!");
                // The state name is included in both the log and the reported error.
                controller.defaultBridge.reportError("Ad is already open in " + controller.defaultBridge.state.value + " state!", "resize");
            }

            // Resize view is initialized so add close button as friendly obstruction
            MraidControllerListener listener = controller.listener;
            // This runs on every inline path, including rejected requests, whenever a ResizeView
            // exists from this or an earlier resize.
            if (listener != null &&
                    controller.expandState != null && controller.expandState.closeButton != null) {
                FriendlyObstructions tracker = ((MraidRenderer)listener).viewabilityTracker;
                if (tracker != null) {
                    tracker.addFriendlyObstructions(controller.expandState.closeButton,
                            closeButtonFriendlyObstructionType);
                }
            }
        } else {
            POBLog.error("POBMraidController", "Can't resize Interstitial ad.");
            controller.defaultBridge.reportError("Can't perform resize on Interstitial ad.", "resize");
        }

        return null;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}

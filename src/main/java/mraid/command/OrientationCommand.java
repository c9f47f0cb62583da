/*
 * Applies an MRAID orientation request: it reads allowOrientationChange and forceOrientation from
 * the nested params object and records them in the controller's expand properties when those
 * exist. Then, only for an expanded inline ad or a default-state interstitial, it asks the hosting
 * Activity to lock or release its orientation. Any other state is logged and ignored. An ApiError
 * is returned only when the params object is missing.
 */
package mraid.command;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import vendor.adsdk.core.common.ApiError;
import app.common.utils.core.CommonUtils;
import com.pubmatic.sdk.common.log.POBLog;

import org.json.JSONObject;

import java.util.Locale;

public class OrientationCommand implements MraidCommand {
    @Nullable
    @Override
    public ApiError execute(final JSONObject params, final MraidCommandTarget baseController, boolean clickHappened) {
        // A missing or non-object "params" entry yields error 1009 before any controller state is
        // touched.
        final JSONObject mraidParams = params.optJSONObject("params");
        if (mraidParams == null) {
            return new ApiError(1009, "Invalid MRAID command for orientation event");
        }

        // Get orientation properties from the command params.
        boolean allowOrientationChange = mraidParams.optBoolean("allowOrientationChange", false);
        // With a null fallback, an absent key gives null rather than an empty string.
        String forceOrientation = mraidParams.optString("forceOrientation", null);

        MraidController controller = (MraidController)baseController;

        if (controller.expandProperties != null) {
            // Update current orientation properties
            if (forceOrientation != null && (forceOrientation.equalsIgnoreCase("portrait") ||
                    forceOrientation.equalsIgnoreCase("landscape"))) {
                // Only "portrait" or "landscape" (in any case) are stored as passed. Anything
                // else, including null, is replaced by the device's current orientation, so the
                // stored value is one of those two words.
                controller.expandProperties.put("forceOrientation", forceOrientation);
            } else {
                if (CommonUtils.getOrientation(controller.appContext) ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    controller.expandProperties.put("forceOrientation", "landscape");
                } else {
                    controller.expandProperties.put("forceOrientation", "portrait");
                }
            }
            // The flag is stored as the string "true" or "false".
            controller.expandProperties.put("allowOrientationChange", String.valueOf(allowOrientationChange));
        }

        // State comes from the bridge currently in use, which ResizeCommand points at the default
        // bridge after a resize.
        MraidState state = controller.currentBridge.state;

        // This will run only if it's inline ad and in expanded state
        // Or it's interstitial state in which it set the direct orientation
        if ((controller.placementType.equals("inline")
                && state.equals(MraidState.EXPANDED)) ||
                (controller.placementType.equals("interstitial")
                        && state.equals(MraidState.DEFAULT))) {
            POBLog.debug("POBMraidController", "setOrientation : allowOrientationChange :" + allowOrientationChange
                    + ", forceOrientation:" + forceOrientation);
            // The web view's context must be a MutableContextWrapper. Its base context is what
            // gets tested, and nothing is changed unless that context is an Activity.
            Context context = ((MutableContextWrapper)controller.currentBridge.webView.getContext()).getBaseContext();

            if (context instanceof Activity) {
                Activity activity = (Activity)context;

                // Null is mapped to "none" because switching on a null String throws
                // NullPointerException. Matching here is case-insensitive, like the check above.
                switch (forceOrientation != null ? forceOrientation.toLowerCase(Locale.ROOT) : "none") {
                    case "landscape":
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case "portrait":
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    default:
                        POBLog.debug("POBMraidController", "default forceOrientation :" + forceOrientation);
                        break;
                }

                // Release the orientation lock when orientation change is allowed
                if (allowOrientationChange) {
                    // This runs after the switch, so when both are given, the lock just requested
                    // is replaced by an unspecified orientation.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        } else {
            // No orientation is applied here, though the expand properties above may already have
            // been updated.
            POBLog.error("POBMraidController", "Can't perform orientation properties. invalid MRAID state: %s", state.value);
        }

        return null;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}

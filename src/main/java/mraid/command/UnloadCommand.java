/*
 * Handles an ad's unload request according to its placement type. Interstitials are closed through
 * the controller, inline ads notify the host's ad event listener that the ad unloaded, and any
 * other type is only logged. The command always returns null.
 */
package mraid.command;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import vendor.adsdk.core.common.ApiError;
import ad.bidder.AdEventListener;

import org.json.JSONObject;

/**
 * Command implementation to unload the ad on request from JavaScript.
 */
public class UnloadCommand implements MraidCommand {

    @Override
    public boolean isAsync() {
        // Unloading completes within this call, so the command is synchronous.
        return false;
    }

    @Override
    @Nullable
    public ApiError execute(JSONObject command, MraidCommandTarget target,
            boolean shouldInvokeExpose) {
        MraidController mraidController = (MraidController) target;
        String placementType = mraidController.placementType;

        switch (placementType) {
            case "interstitial":
                // Interstitials close themselves through the controller's normal close path.
                mraidController.onClose();
                break;
            case "inline":
                PlacementHost mraidHost = mraidController.listener;
                // Both the host and its ad event listener must be set; otherwise the inline unload
                // does nothing.
                if (mraidHost != null) {
                    AdEventListener adEventListener = ((PlacementHostImpl) mraidHost).adEventListener;
                    if (adEventListener != null) {
                        adEventListener.onAdUnload();
                    }
                }
                break;
            default:
                POBLog.error("POBMraidController",
                                   "Can't perform unload as no specific placement type found.");
                break;
        }
        return null;
    }
}

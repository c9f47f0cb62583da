/*
 * Opens the native video player activity when an ad asks to play a video URL. The player's
 * orientation comes from the device for interstitials and can be overridden by the ad's
 * forceOrientation property; it travels in a bundle extra. The player event listener is handed
 * over through a static list on the activity class, with only its hash code placed in the intent.
 */
package mraid.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;
import com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity;

import vendor.adsdk.core.common.ApiError;
import app.common.utils.core.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class PlayVideoCommand implements MraidCommand {

    @Override
    @Nullable
    public ApiError execute(JSONObject command, MraidCommandTarget target,
          boolean shouldInvokeExpose) {
        ApiError apiError = null;
        JSONObject params = command.optJSONObject("params");
        if (params == null) {
            return new ApiError(1009, "Invalid MRAID command for playVideo event");
        }

        // A missing url key yields null and leads to the 1009 error at the end of the method.
        String url = params.optString("url", null);

        if (url != null) {
            MraidController mraidController = (MraidController) target;
            // The timer resumes before the URL check, so it runs even when an invalid URL stops
            // playback.
            if (shouldInvokeExpose) {
                mraidController.resumeTimer();
            }
            if (!CommonUtils.isInvalidUrl(url)) {
                // Orientation of the video player, overridden by the ad's orientation properties
                String orientation;
                // Interstitials follow the device: a getOrientation value of 2 picks
                // sensor_landscape and anything else portrait; inline ads start with no
                // orientation.
                if (mraidController.placementType.equals("interstitial")) {
                    if (CommonUtils.getOrientation(mraidController.appContext) == 2) {
                        orientation = "sensor_landscape";
                    } else {
                        orientation = "portrait";
                    }
                } else {
                    orientation = null;
                }
                boolean allowOrientationChange = false;
                Map<String, String> orientationProperties = mraidController.orientationProperties;
                if (orientationProperties != null) {
                    // A forceOrientation property from the ad overrides the device-based choice
                    // for any placement type.
                    if (orientationProperties.get("forceOrientation") != null) {
                        orientation = orientationProperties.get("forceOrientation");
                    }
                    // parseBoolean gives false for a missing value or any text other than true,
                    // ignoring case.
                    allowOrientationChange =
                            Boolean.parseBoolean(orientationProperties.get("allowOrientationChange"));
                }
                Bundle bundle = new Bundle();
                // Orientation extras are written only when an orientation exists; an inline ad
                // without forceOrientation sends an empty bundle.
                if (orientation != null) {
                    bundle.putString("ForceOrientation", orientation);
                    bundle.putBoolean("AllowOrientationChange", allowOrientationChange);
                }
                Context appContext = mraidController.appContext;
                VideoPlayerEventListener playerListener = new VideoPlayerEventListener(mraidController);
                // The static list is created on first use and shared by every launch, so each call
                // appends another listener.
                if (POBVideoPlayerActivity.listeners == null) {
                    POBVideoPlayerActivity.listeners = new ArrayList<>();
                }
                POBVideoPlayerActivity.listeners.add(playerListener);
                Intent intent = new Intent(appContext, POBVideoPlayerActivity.class);
                // The activity is started from the app context, which needs a new task outside an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("URL", url);
                // Only the listener's hash code travels in the intent; the listener object itself
                // is reached through the static list.
                intent.putExtra("listener_hash_code", playerListener.hashCode());
                intent.putExtra("bundle_extra", bundle);
                appContext.startActivity(intent);
            } else {
                POBLog.debug("POBMraidController", "Can't launch video player due to invalid URL");
            }
        } else {
            // Only a missing URL returns an error; an invalid URL is just logged and returns null.
            apiError = new ApiError(1009, "Invalid MRAID Url for playVideo event");
        }
        return apiError;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}

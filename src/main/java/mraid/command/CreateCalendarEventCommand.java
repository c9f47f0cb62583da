/*
 * Turns an ad's createCalendarEvent request into an Android insert-event intent for the device
 * calendar app. The event JSON string inside params is parsed into a map whose entries become
 * intent extras, and once the activity starts, the host's ad event listener hears that the user is
 * leaving the app. Failures after the params check are reported to the ad through the current
 * bridge and logged, not returned as an ApiError.
 */
package mraid.command;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import vendor.adsdk.core.common.ApiError;
import ad.bidder.AdEventListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Command implementation to create a calendar event on request from JavaScript.
 * <p/>
 * JavaScript interface used to send call to native code, once createCalendarEvent call is
 * triggered from ad.
 */
public class CreateCalendarEventCommand implements MraidCommand {

    @Override
    @Nullable
    public ApiError execute(JSONObject command, MraidCommandTarget target,
          boolean shouldInvokeExpose) {
        ApiError apiError = null;
        // Without a params object the command is rejected at once with error code 1009, before the
        // timer or any intent is touched.
        JSONObject params = command.optJSONObject("params");
        if (params == null) {
            return new ApiError(1009, "Invalid MRAID command for createcalendarevent");
        }
        MraidController mraidController = (MraidController) target;
        // The timer resumes before the event is parsed, so it runs even when the calendar launch
        // later fails.
        if (shouldInvokeExpose) {
            mraidController.resumeTimer();
        }
        try {
            // The event arrives as a JSON string nested inside params and is parsed a second time;
            // malformed event JSON throws a JSONException that only the final catch handles.
            Map<String, Object> calendarParams =
                    JsonUtils.toMap(new JSONObject(params.optString("event")));
            POBLog.debug("POBMraidController", "calendarParams :%s", calendarParams.toString());
            // ACTION_INSERT with the calendar event item type asks a calendar app to open its
            // new-event screen prefilled from the extras.
            Intent intent = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event");
            for (Map.Entry<String, Object> entry : calendarParams.entrySet()) {
                Object value = entry.getValue();
                String key = entry.getKey();
                // Long and Integer values are put as numeric extras, so a value such as
                // 1700000000000 stays a long; every other value is cast to String, and a failed
                // cast ends in the final catch.
                if (value instanceof Long) {
                    intent.putExtra(key, ((Long) value).longValue());
                    continue;
                }
                if (value instanceof Integer) {
                    intent.putExtra(key, ((Integer) value).intValue());
                    continue;
                }
                intent.putExtra(key, (String) value);
            }
            // A new task is needed because the activity is started from the controller's app
            // context rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mraidController.appContext.startActivity(intent);
            // The host is notified only after startActivity returns, so a thrown exception skips
            // the leaving-application callback.
            PlacementHost mraidHost = mraidController.listener;
            if (mraidHost != null) {
                AdEventListener adEventListener = ((PlacementHostImpl) mraidHost).adEventListener;
                if (adEventListener != null) {
                    adEventListener.onLeavingApplication();
                }
            }
        } catch (ActivityNotFoundException e) {
            // No activity can handle the insert intent, so the ad gets an error tagged with the
            // createCalendarEvent action.
            mraidController.currentBridge.reportError(
                    "Device does not have calendar app." + e.getLocalizedMessage(),
                    "createCalendarEvent");
            POBLog.error("POBMraidController", "Device does not have calendar app.%s",
                    e.getLocalizedMessage());
        } catch (IllegalArgumentException e) {
            mraidController.currentBridge.reportError(
                    "Error parsing calendar event data." + e.getLocalizedMessage(),
                    "createCalendarEvent");
            POBLog.error("POBMraidController", "Error parsing calendar event data.%s",
                    e.getLocalizedMessage());
        } catch (Exception e) {
            mraidController.currentBridge.reportError(
                    "Something went wrong." + e.getLocalizedMessage(),
                    "createCalendarEvent");
            POBLog.error("POBMraidController", "Something went wrong.%s", e.getLocalizedMessage());
        }
        return apiError;
    }

    @Override
    public boolean isAsync() {
        // Reported as asynchronous because the work ends in an external activity launch.
        return true;
    }
}

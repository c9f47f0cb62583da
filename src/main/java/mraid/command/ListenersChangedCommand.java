/*
 * Updates native observers when the ad's JavaScript adds or removes listeners for volume, exposure
 * or viewability events. Volume listening goes through the shared AudioVolumeObserver singleton:
 * the controller's listener joins its set, and the first joining listener also registers one
 * content observer on system settings. Exposure listening attaches a scroll listener to the
 * current bridge's web view, while viewability only records a flag on the controller. Unknown
 * event names are logged and the command still succeeds.
 */
package mraid.command;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import vendor.adsdk.core.common.ApiError;

import org.json.JSONObject;

/**
 * Command implementation to configure listener changed call from JavaScript.
 * <p/>
 * JavaScript interface used to send call to native code, in case of change in listeners.
 */
public class ListenersChangedCommand implements MraidCommand {

    @Override
    @Nullable
    public ApiError execute(JSONObject command, MraidCommandTarget target,
            boolean shouldInvokeExpose) {
        JSONObject params = command.optJSONObject("params");
        if (params == null) {
            return new ApiError(1009, "Invalid MRAID command for listenersChanged event");
        }

        // A missing event yields null, which matches no branch and is logged; a missing
        // hasListeners counts as false and disables the listener.
        String event = params.optString("event", null);
        boolean hasListeners = params.optBoolean("hasListeners", false);

        MraidController mraidController = (MraidController) target;
        // Event names are compared ignoring case, so audioVolumeChange and AUDIOVOLUMECHANGE both
        // match.
        if ("audioVolumeChange".equalsIgnoreCase(event)) {
            if (hasListeners) {
                // One listener object per controller is reused, so the set membership check below
                // recognises an earlier registration.
                if (mraidController.volumeListener == null) {
                    mraidController.volumeListener
                                  = new AudioVolumeListener(mraidController);
                }
                AudioVolumeObserver audioVolumeObserver = AudioVolumeObserver.getInstance();
                Context appContext = mraidController.appContext;
                AudioVolumeObserver.VolumeListener volumeListener = mraidController.volumeListener;
                if (!audioVolumeObserver.listeners.contains(volumeListener)) {
                    // Start observing the system volume settings once
                    if (audioVolumeObserver.volumeObserver == null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        AudioManager audioManager =
                                (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                        // If no audio service is available the listener is still added, but
                        // nothing will call it until an observer exists.
                        if (audioManager != null) {
                            audioVolumeObserver.volumeObserver =
                                    audioVolumeObserver.new VolumeContentObserver(handler, audioManager);
                            appContext.getContentResolver().registerContentObserver(
                                    Settings.System.CONTENT_URI, true, audioVolumeObserver.volumeObserver);
                        }
                    }
                    audioVolumeObserver.listeners.add(volumeListener);
                }
                // The volume is sent on every enable, including when the listener was already
                // registered.
                mraidController.sendVolume();
            } else {
                mraidController.unregisterVolumeObserver();
            }
        } else if ("exposureChange".equalsIgnoreCase(event)) {
            if (hasListeners) {
                if (mraidController.scrollListener == null) {
                    mraidController.scrollListener
                                  = new ScrollListener(mraidController);
                }
                // The scroll listener goes on the current bridge's web view, which after a
                // two-part expand is the expanded view.
                mraidController.currentBridge.webView.getViewTreeObserver().
                                                      addOnScrollChangedListener(
                                                              mraidController.scrollListener);
                mraidController.updateExposure(true);
            } else {
                mraidController.removeScrollListener();
            }
        } else if ("viewableChange".equalsIgnoreCase(event)) {
            // Viewability needs no observer; the controller just records whether the ad wants
            // these events.
            mraidController.viewable = hasListeners;
        } else {
            POBLog.error("POBMraidController", "Listener change not found for command " + event);
        }
        // Always succeeds once params exist; unknown events are only logged.
        return null;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}

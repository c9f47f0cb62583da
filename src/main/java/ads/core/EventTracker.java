package ads.core;

import android.os.Bundle;

/**
 * Receiver of the ad SDK's adsdk_* events, set by the app as AdUtils.eventTracker; without one no
 * event is sent.
 */
public interface EventTracker {
    void onEvent(String name, Bundle params);
}

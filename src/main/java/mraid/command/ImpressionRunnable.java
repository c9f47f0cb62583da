/*
 * Runnable that reports an impression event to the renderer's ad session listener when run, and
 * does nothing if the renderer has none set.
 */
package mraid.command;

import cylalix.adsession.api.AdSessionListener;

public class ImpressionRunnable implements Runnable {

    public final MraidRenderer renderer;

    public ImpressionRunnable(MraidRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        AdSessionListener adSessionListener = renderer.adSessionListener;
        if (adSessionListener != null) {
            adSessionListener.signalAdEvent(AdSessionListener.AdEventType.IMPRESSION);
        }
    }
}

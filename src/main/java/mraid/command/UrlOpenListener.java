/*
 * Receives URL-handler results for the renderer. A successful open reports completion to the
 * renderer's ad event listener when one is set, and a failed open is only logged as a warning.
 */
package mraid.command;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.log.POBLog;

import ad.bidder.AdEventListener;
import app.ads.sdk.common.util.UrlHandler;

public class UrlOpenListener implements UrlHandler.UrlListener {

    public final MraidRenderer renderer;

    public UrlOpenListener(MraidRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onUrlOpened(@NonNull String url) {
        AdEventListener renderListener = renderer.adEventListener;
        if (renderListener != null) {
            renderListener.onAdCompleted();
        }
    }

    @Override
    public void onUrlError(@NonNull String url) {
        POBLog.warn("PMMraidRenderer", "Error opening url %s", url);
    }
}

package cylalix.adsession.api;

import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * Ad session started on a {@link WebView} that can signal ad events.
 */
public interface AdSessionListener extends AdSession {

    /**
     * Event kinds accepted by signalAdEvent; the parameter is marked non-null.
     */
    public static enum AdEventType {
        LOADED,
        IMPRESSION,
        CLICK,
        ACCEPT_INVITATION
    }

    void startAdSession(@NonNull WebView webView);

    void signalAdEvent(@NonNull AdEventType eventType);
}

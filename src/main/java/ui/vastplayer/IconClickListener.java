/*
 * Handles a tap on a VAST icon: fires the icon's click trackers through the player, opens the
 * click-through URL via the player holder's URL handler, and reports ICON_CLICKED to the holder's
 * ad event listener. Everything after the tracker step is skipped when the player has no holder.
 */
package ui.vastplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.List;

import sdk.ads.core.base.AdEvent;
import sdk.ads.core.base.browser.UrlHandler;
import sdk.ads.core.base.event.AdEventListener;
import sdk.ads.core.video.renderer.ForegroundPlayerCallback;
import sdk.ads.core.video.renderer.UrlHandlerListener;
import sdk.ads.core.video.vast.VastIcon;
import app.common.utils.core.CommonUtils;

/** Class to handle click through of the icon. */
public class IconClickListener implements HtmlAdView.ClickListener {

    @NonNull public final PlayerController player;

    @NonNull public final VastIcon icon;

    public IconClickListener(@NonNull PlayerController player, @NonNull VastIcon icon) {
        this.player = player;
        this.icon = icon;
    }

    public void onIconClicked(@Nullable String clickThrough) {
        POBLog.debug("POBVastPlayer", "Icon clicked.");

        // Firing click tracking event.
        List<String> clickTrackers = icon.clickTrackers;
        // Null trackers are skipped; the list is passed to the player as it is.
        if (clickTrackers != null) {
            player.fireTrackingUrls(clickTrackers);
        }

        POBLog.debug("POBVastPlayer", "Opening landing page of icon with url: %s", clickThrough);

        PlayerHolder playerHolder = player.playerHolder;
        if (playerHolder != null) {
            // The holder must be a ForegroundPlayerCallback, or this cast throws.
            ForegroundPlayerCallback playerCallback = (ForegroundPlayerCallback) playerHolder;
            if (!CommonUtils.isNullOrEmpty(clickThrough)) {
                // The URL handler is created on first use with the application context and then
                // reused on later clicks.
                if (playerCallback.urlHandler == null) {
                    playerCallback.urlHandler = new UrlHandler(
                            playerCallback.containerView.getContext().getApplicationContext(),
                            new UrlHandlerListener(playerCallback));
                }
                playerCallback.urlHandler.open(clickThrough);
                // handleClick runs only while clickHandled is false.
                if (!playerCallback.clickHandled) {
                    playerCallback.handleClick();
                }
            } else {
                POBLog.warn("POBVideoRenderer", "Icon clickThrough url is missing.");
            }
            // ICON_CLICKED is reported even when the click-through URL is missing and nothing was
            // opened.
            AdEventListener adEventListener = playerCallback.adEventListener;
            if (adEventListener != null) {
                adEventListener.onAdEvent(AdEvent.ICON_CLICKED);
            }
        }
    }
}

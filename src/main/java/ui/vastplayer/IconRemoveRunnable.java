/*
 * Removes an icon view from the player when run; IconShowRunnable posts it with a delay equal to
 * the icon's duration in seconds.
 */
package ui.vastplayer;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.log.POBLog;

/** Class responsible for removing the icon from video player. */
public class IconRemoveRunnable implements Runnable {

    public final PlayerController player;
    public final ImagePermissionListener iconView;

    public IconRemoveRunnable(@NonNull PlayerController player, @NonNull ImagePermissionListener view) {
        this.player = player;
        this.iconView = view;
    }

    @Override
    public void run() {
        POBLog.debug("POBVastPlayer", "Removing Icon from UI.");
        player.removeView(iconView);
    }
}

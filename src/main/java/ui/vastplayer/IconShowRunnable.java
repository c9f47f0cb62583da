/*
 * Adds a VAST icon view to the player, sized from the icon's dp width and height and offset by
 * margin resources, then fires its view trackers. It first schedules an IconRemoveRunnable for
 * after the icon's duration. Nothing happens when the player has no video player view.
 */
package ui.vastplayer;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.video.R;

import java.util.List;

import sdk.ads.core.video.vast.VastIcon;
import app.common.utils.core.CommonUtils;

/** Class responsible for adding Icon on the video ad. */
public class IconShowRunnable implements Runnable {

    @NonNull public final PlayerController player;
    @NonNull public final ImagePermissionListener iconView;
    @NonNull public final VastIcon iconInfo;

    public IconShowRunnable(@NonNull PlayerController player, @NonNull ImagePermissionListener view, @NonNull VastIcon iconInfo) {
        this.player = player;
        this.iconView = view;
        this.iconInfo = iconInfo;
    }

    @Override
    public void run() {

        // adding icon if videoPlayerView exists.
        if (player.videoPlayerView != null) {
            // Schedule removal of the icon once its duration (in seconds) has elapsed.
            long duration = iconInfo.duration * 1000L;
            // For example, a duration of 5 gives 5000 ms; a duration of 0 or less schedules no
            // removal, so the icon stays.
            if (duration > 0L) {
                // The no-argument Handler uses the calling thread's Looper, so run must execute on
                // a thread that has one.
                new Handler().postDelayed(new IconRemoveRunnable(player, iconView), duration);
            }

            // show the icon.
            Context context = player.getContext();
            int width = iconInfo.width;
            int height = iconInfo.height;
            // Both margins come from the mute button dimension resources; the bottom-margin
            // resource serves as the top margin.
            int leftMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.pob_mute_button_left_margin);
            int topMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.pob_mute_button_bottom_margin);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    CommonUtils.dpToPx(width), CommonUtils.dpToPx(height));
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            player.addView(iconView, params);
            List<String> viewTrackers = iconInfo.viewTrackers;
            if (viewTrackers != null) {
                player.fireTrackingUrls(viewTrackers);
            }
        }
    }
}

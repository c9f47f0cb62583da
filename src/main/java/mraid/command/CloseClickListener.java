/*
 * Click handler that closes the video player activity by finishing it whenever the attached view
 * is tapped.
 */
package mraid.command;

import android.view.View;

import com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity;

public class CloseClickListener implements View.OnClickListener {

    public final POBVideoPlayerActivity activity;

    public CloseClickListener(POBVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

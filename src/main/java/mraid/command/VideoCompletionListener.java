package mraid.command;

import android.media.MediaPlayer;

import com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity;

/**
 * Completion listener that marks the playback of the video player activity as finished.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final POBVideoPlayerActivity activity;

    public VideoCompletionListener(POBVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mPlayer) {
        activity.videoCompleted = true;
    }
}

package ui.vastplayer;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** Base view that receives media player events. */
public abstract class BasePlayerView extends FrameLayout implements MediaPlayerImpl.MediaPlayerListener{

    /**
     * Set the video player events handler.
     *
     * @param playerEvents {@link VideoPlayer} object.
     */
    public abstract void setVideoPlayerEvents(@NonNull VideoPlayer playerEvents);

    /**
     * Listener methods are empty defaults, so subclasses override only the media player events
     * they need and ignore the rest.
     */
    public BasePlayerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onPlaybackStarted() {}

    @Override
    public void onProgressUpdate(int i) {}

    @Override
    public void onPlaybackCompleted() {}

    @Override
    public void onPlayerPrepared(@NonNull MediaPlayerImpl mediaPlayer) {}

    @Override
    public void onStatusUpdate(int progress, @NonNull String status) {}
}

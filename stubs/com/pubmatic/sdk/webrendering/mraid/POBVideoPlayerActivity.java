// Stand-in for PubMatic OpenWrap's POBVideoPlayerActivity (com.pubmatic.sdk:openwrap), with readable
// names for the members mraid.command uses. The game never opens it.
package com.pubmatic.sdk.webrendering.mraid;

import android.app.Activity;

import java.util.List;

public class POBVideoPlayerActivity extends Activity {
    /** Implemented by the MRAID controller's player listener. */
    public interface VideoPlayerListener {
    }

    /** Listeners of the players started so far; the start intent names one by its hash code. */
    public static List<VideoPlayerListener> listeners;

    public boolean videoCompleted;
}

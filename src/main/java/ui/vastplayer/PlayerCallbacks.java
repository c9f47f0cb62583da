package ui.vastplayer;

import androidx.annotation.MainThread;

/** Container for the player's callback interfaces. */
public interface PlayerCallbacks {

    /** Callbacks to be invoked on the main thread. */
    @MainThread
    public interface MainThreadCallback {
    }
}

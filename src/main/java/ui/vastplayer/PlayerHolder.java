package ui.vastplayer;

/** Holder of the player's callback interface. */
public interface PlayerHolder {

    /** Callback for events occurred in the video player. */
    public interface PlayerCallback {

    }
}

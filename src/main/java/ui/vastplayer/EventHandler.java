package ui.vastplayer;

/** Handler for tracking events in the Vast player. */
public interface EventHandler {

}

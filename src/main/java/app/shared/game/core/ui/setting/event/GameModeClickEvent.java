package app.shared.game.core.ui.setting.event;

/**
 * Posted when the player changes the game mode in the settings; the puzzle screen then re-reads
 * the stage mode. It carries no data.
 */
public class GameModeClickEvent {
}

package app.game;

/**
 * Screen figures of the game host that the board layout reads. screenHeight is the height of the
 * game area in pixels, set by the puzzle screen before the board is built; ICON_SIZE is the width
 * kept free beside the board, none on this screen.
 */
public class GameActivity {
    public static final int ICON_SIZE = 0;
    public static int screenHeight = 1080;
}

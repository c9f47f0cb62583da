/*
 * Index-aligned tables: the display name and the numeric code of each difficulty.
 */
package app.color;

public class DifficultyLevels {
    public static String[] difficultyNames = {"Easy", "Medium", "Hard", "Expert"};
    public static int[] difficultyCodes = {0, 1, 2, 3};
}

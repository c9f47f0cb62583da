/*
 * Static ints shared program-wide; initialValue starts at 1, the others at 0.
 */
package app.render;

public class RenderConfig {
    public static int stageIndex = 0;
    public static int levelIndex = 0;
    public static int retryCount = 0;
    public static int initialValue = 1;
}

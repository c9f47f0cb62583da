package mraid.command;

import androidx.annotation.Nullable;

/**
 * Resize properties of an MRAID ad: size, offsets, whether the ad may be placed offscreen and the
 * position of the custom close button.
 */
public class ResizeProperties {
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public final boolean allowOffscreen;
    @Nullable
    public final String customClosePosition;

    public ResizeProperties(int width, int height, int offsetX, int offsetY,
                     boolean allowOffscreen, @Nullable String customClosePosition) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.allowOffscreen = allowOffscreen;
        this.customClosePosition = customClosePosition;
    }

    /**
     * Width, height and offsets stay at the int default of 0 until set.
     */
    public ResizeProperties(boolean allowOffscreen, @Nullable String customClosePosition) {
        this.allowOffscreen = allowOffscreen;
        this.customClosePosition = customClosePosition;
    }
}

package app.color;

/**
 * Where the board's camera stands: its zoom and its offset from the centre.
 */
public class CameraOffset {
    public final float zoom;
    public final float x;
    public final float y;

    public CameraOffset(float zoom, float x, float y) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
    }
}

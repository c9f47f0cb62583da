package app.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

public class RenderController {
    public static RenderController instance = new RenderController();
    public boolean dirty = false;
    public boolean keepAwake = false;
    public int fps = 0;
    public boolean debugMode = false;
    public boolean rendering = true;
    public boolean visible = true;
    /**
     * When set, undo takes each pending hint pix off one by one instead of clearing all pending
     * blocks first.
     */
    public boolean syncEnabled = false;
    /**
     * When set, the tutorial screen starts from the saved tutorial progress.
     */
    public boolean restoreProgress = false;
    /**
     * Puzzle screen switches: hints as a pop over the board instead of the guide panel, the
     * auto-fill button hidden, the hint button's idle pulse, and the auto-complete button.
     */
    public boolean popHintMode = false;
    public boolean hideAutoFill = false;
    public boolean hintAnimEnabled = true;
    public boolean autoCompleteEnabled = false;

    /**
     * Switches of the auto-fill and check behaviour of the board; all off by default.
     */
    public static class AutoFillSettingsHolder {
        public static boolean disableAutoFillHistory = false;
        public static boolean clearOverlapOnRestore = false;
        public static boolean instantFillCheck = false;
    }

    public int getFps() {
        return this.fps;
    }

    public void setKeepAwake(boolean keepAwake) {
        this.keepAwake = keepAwake;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setRendering(boolean rendering) {
        this.rendering = rendering;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns early when the rate is unchanged; otherwise asks for one frame so the new value
     * takes effect even when continuous rendering is off.
     */
    public void setFps(int fps) {
        if (this.fps == fps) {
            return;
        }
        this.fps = fps;
        Graphics graphics = Gdx.graphics;
        // Gdx.graphics can still be null before the backend starts.
        if (graphics != null && !graphics.isContinuousRendering()) {
            Gdx.graphics.requestRendering();
        }
    }
}

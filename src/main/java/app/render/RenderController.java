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

package app.screen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The scene2d stage of a game screen, keeping its game and its viewport as public fields.
 */
public class ViewportStage<T extends ApplicationListener> extends Stage {

    public final T game;

    public final Viewport viewport;

    public ViewportStage(T game, Viewport viewport) {
        super(viewport);
        this.game = game;
        this.viewport = viewport;
    }
}

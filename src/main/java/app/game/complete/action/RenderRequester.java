/*
 * Runnable over one completion view that requests a frame only when the dim frame exists, a
 * controller is set and it is not loading. Continuous mode draws frames anyway, so it makes no
 * request then.
 */
package app.game.complete.action;

import com.badlogic.gdx.Gdx;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import java.util.Objects;

// Requests a single render pass when rendering is not continuous.
public final class RenderRequester implements Runnable {
    public final GameCompleteView view;

    @Override
    public final void run() {
        GameCompleteView view = this.view;
        Objects.requireNonNull(view);
        // Any exception, for example when libGDX graphics is not yet set up, is printed and
        // ignored.
        try {
            if (view.binding.dimFrame != null && !Gdx.graphics.isContinuousRendering() && view.gameController != null && !view.gameController.isLoading()) {
                Gdx.graphics.requestRendering();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RenderRequester(GameCompleteView gameCompleteView) {
        this.view = gameCompleteView;
    }
}

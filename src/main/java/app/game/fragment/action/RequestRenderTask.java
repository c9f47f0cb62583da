/*
 * Asks libGDX for a single frame when rendering is on demand. It does so only if the fragment has
 * a game container and a controller that is not paused. With continuous rendering on, frames come
 * anyway and nothing is requested. Exceptions are printed.
 */
package app.game.fragment.action;

import com.badlogic.gdx.Gdx;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.game.GameController;

public final class RequestRenderTask implements Runnable {
    public final PuzzleFragment  fragment;

    public RequestRenderTask(PuzzleFragment puzzleFragment) {
        this.fragment = puzzleFragment;
    }

    @Override
    final public  void run() {
        try {
            if (fragment.gameContainer != null && !Gdx.graphics.isContinuousRendering()) {
                GameController controller = fragment.gameController;
                if (null != controller && !controller.isPaused()) {
                    Gdx.graphics.requestRendering();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

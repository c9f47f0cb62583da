/*
 * Returns the game camera to its resting view. It undoes the pan stored in the gesture handler's
 * offsets, sets zoom to 1 and zeroes the offsets. It does nothing until both the controller and
 * its screen exist.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import app.game.control.GameGestureListener;
import app.game.control.GameScreen;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class ResetZoomTask implements Runnable {

    public final PuzzleFragmentListener gameCallback;

    public ResetZoomTask(PuzzleFragmentListener gameCallback) {
        this.gameCallback = gameCallback;
    }

    @Override
    public final void run() {
        if (gameCallback.fragment.gameController != null && gameCallback.fragment.gameController.screen != null) {
            // The cast requires the screen to be a GameScreen.
            GameGestureListener handler = ((GameScreen) gameCallback.fragment.gameController.screen).gestureHandler;
            // x is subtracted but y is added because the pan code adds each camera step to offsetX
            // and subtracts it from offsetY, as ZoomAnimatorUpdater does.
            handler.camera.translate(-handler.offsetX, handler.offsetY);
            handler.camera.zoom = 1f;
            handler.offsetX = 0;
            handler.offsetY = 0;
        }
    }
}

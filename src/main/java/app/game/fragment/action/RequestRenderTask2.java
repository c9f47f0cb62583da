package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import com.badlogic.gdx.Gdx;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class RequestRenderTask2 implements Runnable {

    public final PuzzleFragmentListener gameCallback;

    public RequestRenderTask2(PuzzleFragmentListener gameCallback) {
        this.gameCallback = gameCallback;
    }

    @Override
    public final void run() {
        PuzzleFragment fragment = gameCallback.fragment;
        if (fragment.gameContainer == null) {
            return;
        }
        // A frame is requested only when the container exists, the game is not busy and no touch
        // is active. fragment.gameController is not null-checked.
        if (fragment.gameController.isLoading()) {
            return;
        }
        if (Gdx.input.isTouched()) {
            return;
        }
        Gdx.graphics.requestRendering();
    }
}

package app.screen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

/**
 * Base of the libGDX games: holds the current screen and passes the application callbacks on to
 * it, like com.badlogic.gdx.Game, but with the screen as a public field. Subclasses build their
 * screen in create().
 */
public abstract class BaseGameListener<T extends Screen> implements ApplicationListener {

    public Screen screen;

    /**
     * Set once dispose() has run, i.e. the GL context of this game is gone.
     */
    public boolean released = false;

    /**
     * True between pause() and resume(), i.e. while the host is in the background.
     */
    public boolean paused = false;

    @SuppressWarnings("unchecked")
    public T getScreen() {
        return (T) screen;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null) {
            screen.resize(width, height);
        }
    }

    @Override
    public void render() {
        if (screen != null) {
            screen.render(Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void pause() {
        paused = true;
        if (screen != null) {
            screen.pause();
        }
    }

    @Override
    public void resume() {
        paused = false;
        if (screen != null) {
            screen.resume();
        }
    }

    @Override
    public void dispose() {
        released = true;
        if (screen != null) {
            screen.hide();
            screen.dispose();
        }
    }
}

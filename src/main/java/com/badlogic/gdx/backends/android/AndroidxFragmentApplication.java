package com.badlogic.gdx.backends.android;

/**
 * The androidx-Fragment host of a libGDX application that the app's game screens use. In the
 * served gdx-backend-android, AndroidFragmentApplication already is an androidx Fragment, so this
 * class is that fragment under the name the app uses. The activity (or parent fragment) that
 * holds it implements {@link Callbacks}.
 */
public class AndroidxFragmentApplication extends AndroidFragmentApplication {

    /**
     * Implemented by the holder of the fragment; exit() is called when the application exits.
     */
    public interface Callbacks extends AndroidFragmentApplication.Callbacks {
    }
}

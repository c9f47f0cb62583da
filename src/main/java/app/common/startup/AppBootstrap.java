package app.common.startup;

import android.app.Application;

/**
 * Holds the application for the utility classes that need a context outside any screen.
 */
public class AppBootstrap {

    public static Application application;

    public static void init(Application app) {
        if (application == null) {
            application = app;
        }
    }
}

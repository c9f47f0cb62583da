package analyze.lifecycle;

/**
 * The app-wide moments the built-in events react to. onBackground is the return from the
 * background, onForeground the move to it (see ActivityLifecycleTracker).
 */
public interface SessionListener {
    void onBackground();

    void onForeground();

    void onAppStart();

    void onNewSession();

    void onCrash();

    void onHeartbeat();
}

/*
 * Declares an ad session that, besides friendly obstructions, takes a view to track, loads a
 * script for a context that is handed to a main-thread callback, and can be finished.
 */
package cylalix.adsession.api;

import android.content.Context;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * Ad session with a tracked view.
 */
public interface AdSession extends FriendlyObstructions {

    void setTrackView(@NonNull View view);

    void omidJsServiceScript(@NonNull Context context, @NonNull ScriptCallback callback);

    void finishAdSession();

    public interface ScriptCallback {
        @MainThread
        void onScriptLoaded(@NonNull String script);
    }
}

/*
 * Runnable that passes its stored script string to the callback's onScriptLoaded;
 * CylaLixScriptLoader.executeScript hands it to a background thread.
 */
package e.u.a.a.cache;

import app.ads.sdk.common.measurement.MeasurementProvider.ScriptCallback;

public class ScriptCallbackRunnable implements Runnable {
    public final ScriptCallback callback;
    public final String script;
    public ScriptCallbackRunnable(ScriptCallback callback, String script){
        this.callback = callback;
        this.script = script;
    }
    @Override
    public void run() {
        this.callback.onScriptLoaded(this.script);
    }
}

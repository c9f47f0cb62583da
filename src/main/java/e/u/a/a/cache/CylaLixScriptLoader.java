package e.u.a.a.cache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import app.ads.sdk.common.measurement.MeasurementProvider.ScriptCallback;
import app.net.request.MediaCache;
import app.common.utils.core.CommonUtils;
import app.util.AnimationUtils2;

public class CylaLixScriptLoader {

    @NonNull
    public final Context context;

    /**
     * Static, so the last script loaded by any loader replaces the value for all loaders.
     */
    @Nullable
    public static String cylaLixScript;

    @NonNull
    public final MediaCache downloader;

    @NonNull
    public final Map<String, ?> cache;

    public boolean loaded = false;

    public CylaLixScriptLoader(@NonNull Context context, @NonNull MediaCache downloader) {
        // Keeps the application context so the loader does not hold on to the caller's activity.
        this.context = context.getApplicationContext();
        this.downloader = downloader;
        this.cache = AnimationUtils2.createMap();
    }

    public final void executeScript(@NonNull String scriptSource, @NonNull ScriptCallback listener) {
        // The callback runs on a background thread, not on the caller's thread.
        CommonUtils.runInBackground(new ScriptCallbackRunnable(listener, scriptSource));
    }

    public static class Listener {
    }

    // Falls back to the script bundled in the app's assets
    public static void loadScript(CylaLixScriptLoader loader, ScriptCallback listener) {
        // cylaLixScript is overwritten even when the asset read yields null. On a null or empty
        // result the listener is never called.
        cylaLixScript = CommonUtils.readAssetText(loader.context, "cylalix-v1.js");
        if(cylaLixScript != null && !cylaLixScript.isEmpty()){
            loader.executeScript(cylaLixScript, listener);
        }
    }

}

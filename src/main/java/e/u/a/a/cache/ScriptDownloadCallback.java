/*
 * Receives the result of a script download and moves the follow-up onto the main thread. A success
 * hands the text to ScriptLoadRunnable, which either uses it or falls back. A failure is logged
 * and goes straight to CylaLixScriptLoader.loadScript, which reads the copy bundled in the app's
 * assets.
 */
package e.u.a.a.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import vendor.adsdk.core.common.ApiError;
import app.ads.sdk.common.measurement.MeasurementProvider.ScriptCallback;
import app.net.request.MediaCache;
import app.common.utils.core.CommonUtils;

public class ScriptDownloadCallback implements MediaCache.StringCallback {

    public final CylaLixScriptLoader loader;
    public final ScriptCallback listener;

    public ScriptDownloadCallback(CylaLixScriptLoader loader, ScriptCallback listener){
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onSuccess(@Nullable Object result) {
        // A null result passes through unchanged, and ScriptLoadRunnable then takes the asset
        // fallback path.
        String script = (String) result;
        POBLog.debug("POBCacheManager","Service script downloaded: %s" , script);
        CommonUtils.runOnMainThread(new ScriptLoadRunnable(this, script));

    }

    @Override
    public void onFailure(@NonNull ApiError error) {
        POBLog.error("POBCacheManager","Service script download failed: %s" , error.message);
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CylaLixScriptLoader.loadScript(ScriptDownloadCallback.this.loader, ScriptDownloadCallback.this.listener);
            }
        });
    }
}

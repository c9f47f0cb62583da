/*
 * Turns the raw ad config response into a FetchResult: it takes the data object, compares its
 * configId with the stored one, and only on a change checks, saves and records the new id. A
 * missing data object or configId throws JSONException, which reaches the error consumer as code
 * "1".
 */
package ad.config.remote;

import android.text.TextUtils;
import android.util.Log;

import ads.core.PrefsCache;

import app.ads.helper.AdUtils;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfigMapper implements io.reactivex.functions.Function {
    public final AdConfigFetcher fetcher;

    @Override
    public final Object apply(Object obj) throws IOException, JSONException {
        RemoteConfigFetcher fetcher = this.fetcher;
        String str = (String) obj;

        Objects.requireNonNull(fetcher);
        JSONObject jo = new JSONObject(str).getJSONObject("data");
        String s = jo.toString();
        // The full received config is logged only when debug output is on.
        if (AdUtils.debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("getRemoteAdConfig: ");
            sb.append(s);
            Log.d("AbsRemoteConfig_AdRemoteConfig", sb.toString());
        }
        String configId = jo.getString("configId");
        RemoteConfigFetcher.FetchResult result = new RemoteConfigFetcher.FetchResult();
        result.json = s;
        // The same id means success false and nothing written, though json still carries the
        // received config.
        if (TextUtils.equals(PrefsCache.getDefault(fetcher.context.application).prefs.getString("minovex_ad_config_id", ""), configId)) {
            if (AdUtils.debugEnabled) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("getRemoteAdConfig not change, configId: ");
                sb2.append(configId);
                Log.d("AbsRemoteConfig_AdRemoteConfig", sb2.toString());
            }
            result.success = false;
        } else {
            // AdUtils.checkConfig runs before any write, so if it throws the config is not saved
            // and the stored id stays.
            AdUtils.checkConfig(jo);
            result.success = true;
            // The file is written first, so a failed write keeps the old id and the next fetch
            // retries; apply() then persists the id asynchronously.
            fetcher.saveToFile(s);
            PrefsCache.getDefault(fetcher.context.application).edit().putString("minovex_ad_config_id", configId).apply();
        }
        return result;
    }

    public AdConfigMapper(AdConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }
}

/*
 * Turns the raw UAC response into a FetchResult by comparing the uacVersionId inside its data
 * object with the stored one. Only a new id is checked by AdUtils.checkUacConfig, written to the
 * cache file and then stored. A missing data object or version id throws JSONException, which is
 * reported as code "1".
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

public final class UacMapper implements io.reactivex.functions.Function {
    public final UacConfigFetcher fetcher;

    @Override
    public final Object apply(Object obj) throws IOException, JSONException {
        RemoteConfigFetcher fetcher = this.fetcher;
        String str = (String) obj;

        Objects.requireNonNull(fetcher);
        JSONObject jo = new JSONObject(str).getJSONObject("data");
        String s = jo.toString();
        if (AdUtils.debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("getRemoteAdUac: ");
            sb.append(s);
            Log.d("AbsRemoteConfig_UacRemoteConfig", sb.toString());
        }
        RemoteConfigFetcher.FetchResult result = new RemoteConfigFetcher.FetchResult();
        result.json = s;
        String vid = jo.getString("uacVersionId");
        // An unchanged id yields success false with json still set, and neither the file nor the
        // preference is touched.
        if (TextUtils.equals(PrefsCache.getDefault(fetcher.context.application).prefs.getString("minovex_uac_version_id", ""), vid)) {
            result.success = false;
            if (AdUtils.debugEnabled) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("getRemoteAdUac not change, uacVersionId: ");
                sb2.append(vid);
                Log.d("AbsRemoteConfig_UacRemoteConfig", sb2.toString());
            }
        } else {
            AdUtils.checkUacConfig(jo);
            result.success = true;
            // If the write throws, the new id is not stored and the fetch ends with code "2".
            fetcher.saveToFile(s);
            PrefsCache.getDefault(fetcher.context.application).edit().putString("minovex_uac_version_id", vid).apply();
        }
        return result;
    }

    public UacMapper(UacConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }
}

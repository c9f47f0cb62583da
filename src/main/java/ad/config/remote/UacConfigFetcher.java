/*
 * Sends the UAC config request with the same requestUrl and shared api as the ad config fetch,
 * passing only the stored UAC version id; UacMapper saves a changed config to the file from
 * getUacPath. The map step and both callbacks run on an RxJava io thread.
 */
package ad.config.remote;

import android.annotation.SuppressLint;

import ad.config.remote.api.ConfigApi;

import e.s.a.config.AdConfigManager;
import ads.core.PrefsCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UacConfigFetcher extends RemoteConfigFetcher {

    public UacConfigFetcher(ads.AdConfig context) {
        super(context);
    }

    @Override
    public File getCacheFile() {
        return new File(AdConfigManager.Holder.INSTANCE.getUacPath(context.application));
    }

    @SuppressLint("CheckResult")
    public void fetch(final FetchCallback callback) {
        if (!hasServer(callback)) {
            return;
        }
        final ConfigApi api = getApi();
        String url = context.requestUrl;
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Android/" + context.androidVersion + " " + context.appName + "/" + context.appVersion);
        Map<String, String> params = new HashMap<>();
        // An empty string is sent before any UAC config has been saved; UacMapper writes the id
        // after each change.
        params.put("uacVersionId", PrefsCache.getDefault(context.application).prefs.getString("minovex_uac_version_id", ""));
        api.getUacConfig(url, headers, params)
        .map(new UacMapper(this))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new UacSuccessConsumer(callback), new UacErrorConsumer(this, callback));
    }
}

/*
 * Builds and sends the ad config request, then runs the response through AdConfigMapper, which
 * saves a changed config to the file from getCacheFile, and on to the success or error consumer.
 * The map step and both callbacks run on an RxJava io thread, not the caller's thread.
 */
package ad.config.remote;

import android.annotation.SuppressLint;
import android.os.Build;

import ad.config.remote.api.ConfigApi;

import e.s.a.config.AdConfigManager;
import ads.core.PrefsCache;

import app.ads.helper.AdUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdConfigFetcher extends RemoteConfigFetcher {

    public AdConfigFetcher(ads.AdConfig context) {
        super(context);
    }

    @Override
    public File getCacheFile() {
        return new File(AdConfigManager.Holder.INSTANCE.getPath(context.application));
    }

    @SuppressLint("CheckResult")
    public void fetch(final FetchCallback callback) {
        // Without baseUrl and requestUrl the callback has already received an error inside
        // hasServer, so nothing is sent.
        if (!hasServer(callback)) {
            return;
        }
        final ConfigApi api = getApi();
        String url = context.requestUrl;
        Map<String, String> headers = new HashMap<>();
        // With androidVersion "11", appName "Demo" and appVersion "1.2" this gives "Android/11
        // Demo/1.2".
        headers.put("User-Agent", "Android/" + context.androidVersion + " " + context.appName + "/" + context.appVersion);
        Map<String, String> params = new HashMap<>();
        // The id of the last saved config is sent, or an empty string before any save;
        // AdConfigMapper updates it after each change.
        params.put("configId", PrefsCache.getDefault(context.application).prefs.getString("minovex_ad_config_id", ""));
        params.put("appVersion", context.appVersion);
        params.put("country", context.country);
        params.put("adTestGroupId", context.adTestGroupId);
        params.put("installTime", String.valueOf(context.installTime));
        params.put("mediaSource", context.mediaSource);
        params.put("campaignId", context.campaignId);
        params.put("afStatus", context.afStatus);
        params.put("device", context.device);
        params.put("advertisingId", context.advertisingId);
        // The memory figure is cast to int and sent only when positive, so a zero or negative
        // reading leaves ram out.
        int deviceMemoryInMegaBytes = (int) AdUtils.getTotalMemory(context.application);
        if (deviceMemoryInMegaBytes > 0) {
            params.put("ram", String.valueOf(deviceMemoryInMegaBytes));
        }
        params.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        api.getAdConfig(url, headers, params)
        .map(new AdConfigMapper(this))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new AdConfigSuccessConsumer(callback), new AdConfigErrorConsumer(this, callback));
    }
}

/*
 * Handles the UAC config fetch started by InitTask. A successful result is parsed into UacLtvData
 * and posted to the main thread as a ConfigRefreshTask, which passes it on to the LTV thread. An
 * error is sent as an adsdk_uac_get_error event carrying its code and message.
 */
package ads;

import android.os.Bundle;

import app.ads.helper.AdUtils;
import app.ads.core.AdConfigRepository;
import app.ads.core.AdSessionStore;
import ad.config.model.UacLtvData;
import ad.config.remote.RemoteConfigFetcher;
import app.adsdk.util.MainThread2;

public class UacListener implements RemoteConfigFetcher.FetchCallback {
    public UacListener(AdManager manager) {

    }

    @Override
    public void onSuccess(RemoteConfigFetcher.FetchResult result) {
        try {
            // A result whose success flag is false is ignored. Parse failures are printed and
            // swallowed, so in that case no refresh is posted.
            if (result.success) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK.Mixer", "getRemoteAdUac change, data: " + result.json);
                }
                final UacLtvData data = UacLtvData.parse(result.json);
                MainThread2.handler.post(new ConfigRefreshTask(data));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(RemoteConfigFetcher.ErrorResult error) {
        final String code = error.code;
        final String message = error.message;
        try {
            Bundle params = new Bundle();
            params.putString("config_id", AdConfigRepository.InstanceHolder.INSTANCE.configId);
            params.putString("sdk_version", "4.5.1.8");
            params.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
            params.putString("error_code", code);
            params.putString("error_message", message);
            AdUtils.sendEvent("adsdk_uac_get_error", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Receives the result of the remote ad config fetch started by InitTask. It completes the
 * task_key_get_remote_config key in CallbackQueue on success and on error, so tasks waiting on
 * that key are released either way. Errors are also reported as an adsdk_config_update_error
 * event.
 */
package ads;

import android.os.Bundle;

import app.ads.helper.AdUtils;
import ads.core.CallbackQueue;
import app.ads.core.AdConfigRepository;
import app.ads.core.AdSessionStore;
import ad.config.remote.RemoteConfigFetcher;

public class RemoteConfigListener implements RemoteConfigFetcher.FetchCallback {
    public RemoteConfigListener(AdManager manager) {

    }
    @Override
    public void onSuccess(RemoteConfigFetcher.FetchResult result) {
        final String id = "task_key_get_remote_config";
        CallbackQueue.getInstance().runOnce(id);
    }

    @Override
    public void onError(RemoteConfigFetcher.ErrorResult error) {
        final String id = "task_key_get_remote_config";
        // The key is completed before the event is built, so a failure while reporting cannot hold
        // back the tasks that wait on it.
        CallbackQueue.getInstance().runOnce(id);
        final String code = error.code;
        final String message = error.message;
        try {
            Bundle params = new Bundle();
            params.putString("config_id", AdConfigRepository.InstanceHolder.INSTANCE.configId);
            params.putString("sdk_version", "4.5.1.8");
            params.putString("ad_session_id", AdSessionStore.InstanceHolder.INSTANCE.getSessionId());
            params.putString("error_code", code);
            params.putString("error_message", message);
            AdUtils.sendEvent("adsdk_config_update_error", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

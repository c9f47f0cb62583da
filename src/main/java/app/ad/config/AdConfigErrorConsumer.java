package app.ad.config;

import ads.AdConfigCallbackAdapter;
import ads.LoadSuccessTask;
import ads.core.LoadCallback;
import app.adsdk.util.MainThread2;
import app.ads.helper.AdUtils;

public final class AdConfigErrorConsumer implements io.reactivex.functions.Consumer {
    public final AdConfigManager cm;

    public final AdConfigManager.AdConfigCallback cc;

    public AdConfigErrorConsumer(AdConfigManager cm, AdConfigManager.AdConfigCallback cc) {
        this.cm = cm;
        this.cc = cc;
    }

    @Override
    public final void accept(Object p1) {
        AdConfigManager.AdConfigCallback callback = this.cc;
        Throwable error = (Throwable) p1;
        AdUtils.logInfo("AdConfigManager", "getAdConfigMulti fail ：" + error.getMessage());
        if (callback != null) {
            String message = error.getMessage();
            LoadCallback loadCallback = ((AdConfigCallbackAdapter) callback).callback;
            if (loadCallback != null) {
                MainThread2.handler.post(new LoadSuccessTask(message, loadCallback));
            }
        }
    }
}

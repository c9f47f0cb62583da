package app.ad.config;

import app.ad.config.local.AdLocalConfigLoader;
import app.ad.config.local.UacLocalConfigLoader;
import ad.config.model.KeyValue;
import app.ads.helper.AdUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class LocalConfigSubscriber implements ObservableOnSubscribe {
    public final AdConfigManager cm;

    public LocalConfigSubscriber(AdConfigManager cm) {
        this.cm = cm;
    }

    @Override
    public final void subscribe(ObservableEmitter p1) throws Exception {
        ObservableEmitter e;
        KeyValue kv;
        AdConfigManager cm = this.cm;
        String o1 = new AdLocalConfigLoader(cm.config).loadConfig();
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("AdConfigManager", "getLocalAdConfig success：" + o1);
        }
        AdConfigManager cm0 = this.cm;
        String o2 = new UacLocalConfigLoader(cm0.config).loadConfig();
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("AdConfigManager", "getLocalUac success：" + o2);
        }
        kv = new KeyValue(o1, o2);
        e = p1;
        e.onNext(kv);
        e.onComplete();
    }
}

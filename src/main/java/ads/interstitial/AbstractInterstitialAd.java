/*
 * Shows an interstitial for the first ready ad unit through that unit's network adapter and calls
 * retryLoad after each outcome. A failed load passes true; onAdExpanded and a close pass false. A
 * show that throws is turned into notifyClosed, so it also reaches retryLoad(false).
 */
package ads.interstitial;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minovex.adsdk.common.Adapter;

import app.adsdk.adapter.AdapterRepository;
import app.ads.core.AdUnit;
import ads.model.error.AdError2;
import app.ads.maxload.MaxLoadStrategy;

/**
 * 直接对接Adapter
 */
public abstract class AbstractInterstitialAd extends MaxLoadStrategy {
    public AbstractInterstitialAd(String adUnitName) {
        super(adUnitName);
    }

    @Override
    public void onLoadFailed(String mediationAdUnitId, String adType, AdError2 e) {
        super.onLoadFailed(mediationAdUnitId, adType, e);
        retryLoad(mediationAdUnitId, true);
    }

    @Override
    public void onAdExpanded(String mediationAdUnitId, String adType, Bundle extras) {
        super.onAdExpanded(mediationAdUnitId, adType, extras);
        retryLoad(mediationAdUnitId, false);
    }

    @Override
    public void notifyClosed(String mediationAdUnitId, AdError2 error) {
        super.notifyClosed(mediationAdUnitId, error);
        retryLoad(mediationAdUnitId, false);
    }

    /**
     * Returns null when no unit is ready or the show threw, otherwise the unit being shown; the
     * cast means only a MaxInterstitialAd2 can show, and a failed cast takes the notifyClosed
     * path.
     */
    @Override
    public AdUnit show() {
        // 返回正在展示的时候的配置
        @Nullable AdUnit config = findReadyUnit();
        if (config == null)
            return null;
        AdapterRepository repository = AdapterRepository.SingletonHolder.INSTANCE;
        Adapter adapter = repository.getAdapter(config.network);
        try {
            // 展示插屏
            adapter.showInterstitial(config.adUnitId, (MaxInterstitialAd2) this);
        } catch (Throwable e) {
            e.printStackTrace();
            notifyClosed(config.adUnitId, AdError2.create(e.getMessage()));
            return null;
        }
        return config;
    }
}

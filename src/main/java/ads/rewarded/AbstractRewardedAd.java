/*
 * Shows a rewarded ad for the first ready ad unit through that unit's network adapter and calls
 * retryLoad after each outcome: true after a failed load, false after onAdExpanded or a close,
 * with a throwing show routed through notifyClosed. The adapter's onAdClicked is also forwarded to
 * the status listener.
 */
package ads.rewarded;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minovex.adsdk.common.Adapter;

import app.adsdk.adapter.AdapterRepository;
import app.ads.core.AdUnit;
import ads.core.AdEventListener;
import ads.model.error.AdError2;
import app.ads.maxload.MaxLoadStrategy;

public abstract class AbstractRewardedAd extends MaxLoadStrategy {
    public AbstractRewardedAd(String adUnitName) {
        super(adUnitName);
    }

    @Override
    public void onLoadFailed(String mediationAdUnitId, String adType, AdError2 e) {
        super.onLoadFailed(mediationAdUnitId, adType, e);
        retryLoad(mediationAdUnitId, true);
    }

    /**
     * Passed to the status listener as onAdImpression; statusListener is read once into a local so
     * a change between the check and the call cannot null it.
     */
    @Override
    public void onAdClicked(String mediationAdUnitId, String adType, Bundle extras) {
        super.onAdClicked(mediationAdUnitId, adType, extras);
        AdEventListener listener = statusListener;
        if (listener != null) {
            listener.onAdImpression(mediationAdUnitId);
        }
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
     * cast means only a MaxRewardedAd2 can show, and a failed cast takes the notifyClosed path.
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
            // 展示激励视频
            adapter.showRewardedAd(config.adUnitId, (MaxRewardedAd2) this);
        } catch (Throwable e) {
            e.printStackTrace();
            notifyClosed(config.adUnitId, AdError2.create(e.getMessage()));
            return null;
        }
        return config;
    }
}

/*
 * Builds the interstitial load request and hands it to the adapter with this object as callback.
 * The session id is the session store's getOrCreateUuid value for the ad unit id; extras carry the
 * unit's priority as retryType and, when an APS network is attached to the unit, its unit id as
 * apsInterId.
 */
package ads.interstitial;

import com.minovex.adsdk.common.Adapter;

import app.ads.core.AdSessionStore;
import app.ads.core.AdUnit;
import app.ads.core.AttachedNetwork;
import ads.core.AdFormat;
import ads.core.AdNetwork;
import ads.core.AdRequest;

public class MaxInterstitialAd2 extends AbstractInterstitialAd {
    public MaxInterstitialAd2(String adUnitName) {
        super(adUnitName);
    }

    @Override
    public void loadWithAdapter(Adapter adapter, AdUnit config) {
        AdFormat adFormat = config.adType;
        String adUnitId = config.adUnitId;
        String sessionId = AdSessionStore.InstanceHolder.INSTANCE.getOrCreateUuid(adUnitId);
        AdRequest request = new AdRequest(adUnitId, sessionId, adFormat);
        request.extras.put("retryType", config.priority);
        AttachedNetwork attached = config.findAttachNetwork(AdNetwork.APS);
        if (attached != null) {
            request.extras.put("apsInterId", attached.adUnitId);
        }
        // 请求加载插屏
        adapter.loadInterstitialAd(request, this);
    }
}

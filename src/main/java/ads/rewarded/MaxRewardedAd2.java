/*
 * Builds the rewarded load request and hands it to the adapter with this object as callback. The
 * format is always REWARDED whatever the unit's adType; the session id is getOrCreateUuid for the
 * ad unit id, retryType holds the unit's priority, and an attached APS network adds its unit id as
 * apsRewardId.
 */
package ads.rewarded;

import com.minovex.adsdk.common.Adapter;

import app.ads.core.AdSessionStore;
import app.ads.core.AdUnit;
import app.ads.core.AttachedNetwork;
import ads.core.AdFormat;
import ads.core.AdNetwork;
import ads.core.AdRequest;

public class MaxRewardedAd2 extends AbstractRewardedAd {
    public MaxRewardedAd2(String adUnitName) {
        super(adUnitName);
    }

    @Override
    public void loadWithAdapter(Adapter adapter, AdUnit config) {
        String adUnitId = config.adUnitId;
        String sessionId = AdSessionStore.InstanceHolder.INSTANCE.getOrCreateUuid(adUnitId);
        AdRequest request = new AdRequest(adUnitId, sessionId, AdFormat.REWARDED);
        request.extras.put("retryType", config.priority);
        AttachedNetwork attached = config.findAttachNetwork(AdNetwork.APS);
        if (attached != null) {
            request.extras.put("apsRewardId", attached.adUnitId);
        }
        // 请求加载激励视频
        adapter.loadRewardedAd(request, this);
    }
}

/*
 * Builds the banner load request and hands it to the adapter with this object as callback. The
 * request has no session id, carries the unit's priority as retryType plus the APS unit id as
 * apsBannerId when one is attached, and always asks for HEIGHT_SMALL; AbstractBannerAd.renderInto
 * casts to this class.
 */
package ads.banner;

import com.minovex.adsdk.common.Adapter;

import app.ads.core.AdUnit;
import app.ads.core.AttachedNetwork;
import ads.core.AdFormat;
import ads.core.AdNetwork;
import ads.core.AdRequest;
import ads.core.AdSize;

public class MaxBannerAd extends AbstractBannerAd {
    public MaxBannerAd(String adUnitName) {
        super(adUnitName);
    }

    @Override
    public void loadWithAdapter(Adapter adapter, AdUnit config) {
        AdFormat adFormat = config.adType;
        String adUnitId = config.adUnitId;
        AdRequest request = new AdRequest(adUnitId, null, adFormat);
        request.extras.put("retryType", config.priority);
        AttachedNetwork attached = config.findAttachNetwork(AdNetwork.APS);
        if (attached != null) {
            request.extras.put("apsBannerId", attached.adUnitId);
        }
        // 请求加载banner
        adapter.loadBannerAd(request, AdSize.HEIGHT_SMALL, this);
    }
}

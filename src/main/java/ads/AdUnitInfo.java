package ads;

import ads.core.AdFormat;
import ads.core.AdNetwork;
import app.ads.core.AdConfigRepository;
import app.ads.core.AdUnit;
import app.ads.core.PlacementAdUnit;

/**
 * 广告单元信息
 */
public class AdUnitInfo {
    /**
     * 当前广告信息是否有效
     */
    public boolean isValid = false;

    /**
     * 广告平台类型
     */
    public AdNetwork platform = AdNetwork.UNKNOWN;

    /**
     * 广告 单元id
     */
    public String adUnitId = "";

    /**
     * 预估价格
     */
    public double ecpm;

    /**
     * 广告类型
     */
    public AdFormat adType = AdFormat.UNKNOWN;

    /**
     * 聚合策略总瀑布流数量
     */
    public int totalWaterfallFloor = 1;

    /**
     * 聚合策略该广告单元位于瀑布流的第几顺位
     */
    public int currentWaterfallFloor = 1;

    @Override
    public String toString() {
        return "AdUnitInfo{" + "mIsValid=" + isValid + ", mPlatform=" + platform + ", mAdUnitId='" + adUnitId + '\'' + ", mEcpm=" + ecpm + ", mAdType=" + adType + ", mTotalWaterfallFloor=" + totalWaterfallFloor + ", mCurrentWaterfallFloor=" + currentWaterfallFloor + '}';
    }

    /**
     * A null unit yields the defaults, with isValid false.
     */
    public static AdUnitInfo fromAdUnit(AdUnit adUnit) {
        final AdUnitInfo data = new AdUnitInfo();
        if (adUnit == null) {
            return data;
        }
        data.isValid = true;
        data.adType = adUnit.adType;
        data.platform = adUnit.network;
        data.adUnitId = adUnit.adUnitId;
        data.ecpm = adUnit.price;
        final PlacementAdUnit placementAdUnit = AdConfigRepository.InstanceHolder.INSTANCE.getPlacement(adUnit.placementId);
        data.totalWaterfallFloor = placementAdUnit.adUnits.size();
        // indexOf is zero-based and gives -1 when absent, so one is added to match the one-based
        // default of 1. With three units and this one second: total 3, current 2.
        data.currentWaterfallFloor = placementAdUnit.adUnits.indexOf(adUnit) + 1;
        return data;
    }
}

// Stand-in for the AppLovin MAX SDK's MaxAd (see com.applovin.sdk.AppLovinSdk): an ad from no
// network, with no revenue.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public double getRevenue() {
        return 0;
    }

    public String getRevenuePrecision() {
        return "undisclosed";
    }

    public String getNetworkName() {
        return "";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public String getCreativeId() {
        return "";
    }
}

// Stand-in for the AppLovin MAX SDK's MaxAdRevenueListener (see com.applovin.sdk.AppLovinSdk).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}

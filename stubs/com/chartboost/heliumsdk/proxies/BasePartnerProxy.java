// Stand-in for the Chartboost Helium SDK's BasePartnerProxy (see HeliumAdapter): the two listener
// types the adapters report to.
package com.chartboost.heliumsdk.proxies;

import com.chartboost.heliumsdk.ad.HeliumAdError;

public abstract class BasePartnerProxy {
    public interface PartnerAdapterInitListener {
        void onAdapterInit(Error error);
    }

    public interface PartnerAdapterAdListener {
        void onAdapterLoadedAd(Object partnerAd, HeliumAdError error);

        void onAdapterShowedAd(Object partnerAd, HeliumAdError error);

        void onAdapterRewardedAd(Object partnerAd, String reward, HeliumAdError error);

        void onAdapterClickedAd(Object partnerAd, HeliumAdError error);

        void onAdapterClosedAd(Object partnerAd, HeliumAdError error);
    }
}

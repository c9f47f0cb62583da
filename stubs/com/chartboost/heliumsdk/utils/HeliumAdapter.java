// Stand-in for the Chartboost Helium SDK (com.chartboost:helium-sdk): the partner-adapter contract
// that the in-tree Vungle and AdColony adapters implement. Nothing in the game loads these adapters.
package com.chartboost.heliumsdk.utils;

import android.content.Context;

import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;

import java.util.HashMap;

public interface HeliumAdapter {
    void setUp(Context context, HashMap credentials, BasePartnerProxy.PartnerAdapterInitListener listener);

    boolean readyToShow(int adTypeCode, Object partnerAd);

    void setGDPR(Boolean value);

    void load(Context context, int adTypeCode, Bid bid, BasePartnerProxy.PartnerAdapterAdListener listener);

    void show(Context context, String adUnitId, int adTypeCode, Object partnerAd,
              BasePartnerProxy.PartnerAdapterAdListener listener);

    String getVersion();

    HashMap<String, String> getBidderInfo();
}

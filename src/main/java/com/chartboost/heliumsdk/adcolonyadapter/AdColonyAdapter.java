package com.chartboost.heliumsdk.adcolonyadapter;

import android.app.Activity;
import android.content.Context;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;
import com.chartboost.heliumsdk.utils.HeliumAdapter;

import f.a.a.b;
import f.a.a.h_2;
import f.a.a.l2;
import f.a.a.l_2;
import f.a.a.m_2;
import f.a.a.n_2;
import f.a.a.o_2;
import f.a.a.p_2;
import f.a.a.q_2;
import f.a.a.x2;
import f.a.a.z0;
import f.d.b.a.a;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class AdColonyAdapter implements HeliumAdapter {


    @Override
    public HashMap<String, String> getBidderInfo() {
        return new HashMap<>();
    }

    @Override
    public String getVersion() {
        return b.d();
    }

    @Override
    public void load(Context context, int i, Bid bid, BasePartnerProxy.PartnerAdapterAdListener partnerAdapterAdListener) {

        final BasePartnerProxy.PartnerAdapterAdListener finalAdapterAdListener = partnerAdapterAdListener;
        m_2 interstitialAdColonyAdapter = new m_2() {
            @Override
            public void onClicked(l_2 ad) {
                finalAdapterAdListener.onAdapterClickedAd(ad, null);
            }

            @Override
            public void onClosed(l_2 ad) {
                finalAdapterAdListener.onAdapterClosedAd(ad, null);
            }

            @Override
            public void onOpened(l_2 ad) {
                finalAdapterAdListener.onAdapterShowedAd(ad, null);
            }

            @Override
            public void onRequestFilled(l_2 ad) {
                finalAdapterAdListener.onAdapterLoadedAd(ad, null);
            }

            @Override
            public void onRequestNotFilled(p_2 zone) {
                HeliumAdError error = null;
                // Error 11 is sent only for a null zone; a non-null zone reports a null ad with a
                // null error.
                if (zone == null) {
                    error = new HeliumAdError("Interstitial onPartnerLoadedAdError", 11);
                }
                finalAdapterAdListener.onAdapterLoadedAd(null, error);
            }
        };

        // Only i == 1 registers the reward listener and checks the zone; any other value goes
        // straight to the request.
        if (i == 1) {
            final BasePartnerProxy.PartnerAdapterAdListener rewardedAdapterListener = partnerAdapterAdListener;
            o_2 adColonyInterstitialListener = new o_2() {
                @Override
                public void onReward(n_2 reward) {
                    rewardedAdapterListener.onAdapterRewardedAd(null, String.valueOf(reward.a), null);
                }
            };

            b.a(adColonyInterstitialListener);

            String zone_id = bid.partnerPlacementName;
            p_2 this_zone = null;
            // Before configuration the zone lookup is skipped and this_zone stays null, so the
            // check below reports error 7.
            if (!q_2.c) {
                StringBuilder message = a.b("Ignoring call to AdColony.getZone() as AdColony has not yet been ",
                        "configured.");
                l2 logLevel = l2.g;
                x2.a(0, logLevel.a, message.toString(), logLevel.b);
            } else {
                HashMap<String, p_2> zoneInfo = q_2.b().v;
                // An unknown zone id gets a new p_2 stored in the shared map, so later loads reuse
                // that same object.
                if (zoneInfo.containsKey(zone_id)) {
                    this_zone = zoneInfo.get(zone_id);
                } else {
                    this_zone = new p_2(zone_id);
                    q_2.b().v.put(zone_id, this_zone);
                }
            }
            // A null zone or one whose e flag is false reports load error 7 at once, yet the
            // request at the end is still made.
            if (this_zone == null || !this_zone.e) {
                partnerAdapterAdListener.onAdapterLoadedAd(null, new HeliumAdError("Interstitial onPartnerLoadedAdError", 7));
            }
        }

        b.a(bid.partnerPlacementName, interstitialAdColonyAdapter);
    }

    @Override
    public boolean readyToShow(int i, Object o) {
        if (o instanceof l_2) {
            l_2 ad = (l_2) o;
            // Ready only while neither the h nor the i flag of the ad is set.
            return !ad.h && !ad.i;
        }
        return false;
    }

    @Override
    public void setGDPR(Boolean aBoolean) {
        h_2 adColonyAppOptions = new h_2();
        // set gdpr consent ////
        boolean gdprRequired = aBoolean;
        if (z0.e("gdpr_required")) {
            q_2.a(adColonyAppOptions.d, "gdpr_required", gdprRequired);
        }

        // set AdColony options ////
        if (aBoolean) {
            // Exactly one consent_string is written: "1" for true, "0" for false.
            q_2.a(adColonyAppOptions.d, "consent_string", "1");
        }
        if (!aBoolean) {
            q_2.a(adColonyAppOptions.d, "consent_string", "0");
        }

        b.a(adColonyAppOptions);
    }

    @Override
    public void setUp(Context context, HashMap hashMap, BasePartnerProxy.PartnerAdapterInitListener partnerAdapterInitListener) {
        String appID = (String) hashMap.get("adc_app_id");
        String jsonArray = null;
        try {
            jsonArray = (String) hashMap.get("adc_zone_ids");
            JSONArray jsonArray1 = new JSONArray(jsonArray);

            String[] zones = new String[jsonArray1.length()];
            for (int i = 0; i < jsonArray1.length(); i++) {
                // Each element is turned into text, so ["z1", 12] becomes {"z1", "12"}.
                zones[i] = jsonArray1.get(i).toString();
            }
            // The context must be an Activity, or the cast throws ClassCastException.
            if (b.a((Activity) context, appID, zones)) {
                partnerAdapterInitListener.onAdapterInit(null);
            }
            else {
                partnerAdapterInitListener.onAdapterInit(new Error("AdColony setUp failed"));
            }
        } catch (JSONException e) {
            partnerAdapterInitListener.onAdapterInit(new Error("AdColony setUp failed: Failed to set Zones"));
        }
    }

    @Override
    public void show(Context context, String s, int i, Object o, BasePartnerProxy.PartnerAdapterAdListener partnerAdapterAdListener) {
        // Display the interstitial ad
        l_2 ad = (l_2) o;
        ad.b();
    }
}

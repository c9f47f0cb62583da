/*
 * Connects the AdColony SDK to the HeliumAdapter interface so ads can be configured, loaded,
 * checked and shown. setUp configures AdColony with the app ID and zone list from the server map.
 * load then requests an interstitial for the bid's placement name. Its listener forwards AdColony
 * callbacks to the partner listener, passing the AdColonyInterstitial as the ad object, and
 * readyToShow and show later receive that object and cast it back.
 */
package com.chartboost.heliumsdk.adcolonyadapter;

import android.app.Activity;
import android.content.Context;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;
import com.chartboost.heliumsdk.utils.HeliumAdapter;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class AdColonyAdapter implements HeliumAdapter {


    @Override
    public HashMap<String, String> getBidderInfo() {
        // A new empty map on each call, so no bidder info is supplied.
        return new HashMap<>();
    }

    @Override
    public String getVersion() {
        // Reports the AdColony SDK version rather than a separate adapter version.
        return AdColony.getSDKVersion();
    }

    @Override
    public void load(Context context, int i, Bid bid, BasePartnerProxy.PartnerAdapterAdListener partnerAdapterAdListener) {

        final BasePartnerProxy.PartnerAdapterAdListener finalAdapterAdListener = partnerAdapterAdListener;
        // Maps AdColony events one to one: onRequestFilled is load success, onOpened is shown, and
        // onClicked and onClosed pass through, each with the interstitial and no error.
        AdColonyInterstitialListener interstitialAdColonyAdapter = new AdColonyInterstitialListener() {
            @Override
            public void onClicked(AdColonyInterstitial ad) {
                finalAdapterAdListener.onAdapterClickedAd(ad, null);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                finalAdapterAdListener.onAdapterClosedAd(ad, null);
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                finalAdapterAdListener.onAdapterShowedAd(ad, null);
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                finalAdapterAdListener.onAdapterLoadedAd(ad, null);
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // Error 11 is sent for every unfilled request, whatever the zone.
                HeliumAdError error = new HeliumAdError("Interstitial onPartnerLoadedAdError", 11);
                finalAdapterAdListener.onAdapterLoadedAd(null, error);
            }
        };

        // Type 1 takes the rewarded path, which registers a reward listener and checks the zone
        // before requesting; any other type requests at once.
        if (i == 1) {
            final BasePartnerProxy.PartnerAdapterAdListener rewardedAdapterListener = partnerAdapterAdListener;
            AdColonyRewardListener adColonyInterstitialListener = new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward) {
                    // The reward amount goes on as text, so an amount of 10 is sent as "10", with
                    // no ad object.
                    rewardedAdapterListener.onAdapterRewardedAd(null, String.valueOf(reward.getRewardAmount()), null);
                }
            };

            // This listener is set on AdColony itself, not on one request.
            AdColony.setRewardListener(adColonyInterstitialListener);

            String zone_id = bid.partnerPlacementName;
            // Before configuration AdColony has no zones and this_zone is null, so the check
            // below reports error 7.
            AdColonyZone this_zone = AdColony.getZone(zone_id);
            // A null or invalid zone reports load error 7 at once, and no request is made.
            if (this_zone == null || !this_zone.isValid()) {
                partnerAdapterAdListener.onAdapterLoadedAd(null, new HeliumAdError("Interstitial onPartnerLoadedAdError", 7));
                return;
            }
        }

        // Both paths end here, and the rewarded path reaches it only with a valid zone.
        AdColony.requestInterstitial(bid.partnerPlacementName, interstitialAdColonyAdapter);
    }

    @Override
    public boolean readyToShow(int i, Object o) {
        // Any other object, including null, gives false.
        if (o instanceof AdColonyInterstitial) {
            AdColonyInterstitial ad = (AdColonyInterstitial) o;
            // Ready only while the ad has not expired.
            return !ad.isExpired();
        }
        return false;
    }

    @Override
    public void setGDPR(Boolean aBoolean) {
        AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
        // set gdpr consent ////
        boolean gdprRequired = aBoolean;
        // The required flag and the consent string both follow the one argument: true gives
        // required and "1", false gives not required and "0".
        adColonyAppOptions.setGDPRRequired(gdprRequired);

        // set AdColony options ////
        if (aBoolean) {
            adColonyAppOptions.setGDPRConsentString("1");
        }
        if (!aBoolean) {
            adColonyAppOptions.setGDPRConsentString("0");
        }

        // Each call builds fresh options and hands them to AdColony.
        AdColony.setAppOptions(adColonyAppOptions);
    }

    @Override
    public void setUp(Context context, HashMap hashMap, BasePartnerProxy.PartnerAdapterInitListener partnerAdapterInitListener) {
        // The map must hold the app ID under "adc_app_id" and the zone IDs as a JSON array string
        // under "adc_zone_ids".
        String appID = (String) hashMap.get("adc_app_id");
        String jsonArray = null;
        try {
            jsonArray = (String) hashMap.get("adc_zone_ids");
            JSONArray jsonArray1 = new JSONArray(jsonArray);

            String[] zones = new String[jsonArray1.length()];
            for (int i = 0; i < jsonArray1.length(); i++) {
                // Each element becomes a string, so ["z1","z2"] gives the zones z1 and z2.
                zones[i] = jsonArray1.get(i).toString();
            }
            // The context is cast to Activity here and must be one. The listener gets null on
            // success and an Error when configure returns false.
            if (AdColony.configure((Activity) context, appID, zones)) {
                partnerAdapterInitListener.onAdapterInit(null);
            }
            else {
                partnerAdapterInitListener.onAdapterInit(new Error("AdColony setUp failed"));
            }
        } catch (JSONException e) {
            // A malformed zone list ends here, before configure is called, with its own message.
            partnerAdapterInitListener.onAdapterInit(new Error("AdColony setUp failed: Failed to set Zones"));
        }
    }

    @Override
    public void show(Context context, String s, int i, Object o, BasePartnerProxy.PartnerAdapterAdListener partnerAdapterAdListener) {
        // Display the interstitial ad
        AdColonyInterstitial ad = (AdColonyInterstitial) o;
        // o must be the AdColonyInterstitial passed out through onAdapterLoadedAd. Show events
        // reach the partner listener through the listener registered in load, not the one given
        // here.
        ad.show();
    }
}

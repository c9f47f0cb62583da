package com.chartboost.heliumsdk.vungleadapter;

import android.content.Context;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;
import com.chartboost.heliumsdk.utils.HeliumAdapter;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.HashMap;

/**
 * Helium adapter for Vungle ads. This adapter interfaces with the VungleSDK.
 *
 * Implementation Notes:
 *
 * No bidder info is reported, so getBidderInfo returns an empty map.
 */

public class VungleAdapter implements HeliumAdapter {


    /**
     * Handles initialization of Vungle SDK
     *
     * @param context the Android context object for sdk to access
     * @param credentials The relevant credentials for retrieving information regarding the
     * specific partner.
     * @param listener The callback notified of the initialization result.
     */
    @Override
    public void setUp(Context context, HashMap credentials, BasePartnerProxy.PartnerAdapterInitListener listener) {
        // Get credentials
        String appId = (String) credentials.get("vungle_app_id");

        // Validate credentials
        if (appId == null) {
            // A missing app ID is reported through the listener and Vungle.init is never called.
            listener.onAdapterInit(new Error("Missing Vungle App ID"));
        } else {
            // The application context is passed so the SDK keeps nothing shorter-lived than the
            // app.
            Vungle.init(appId, context.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    // A null error tells the listener that initialization succeeded.
                    listener.onAdapterInit(null);
                }

                @Override
                public void onError(VungleException throwable) {

                    // Vungle.init returned an error, notify the listener
                    listener.onAdapterInit(new Error(throwable.getMessage()));
                }

                // Auto-cache notices are ignored; ads are fetched only through load().
                @Override
                public void onAutoCacheAdAvailable(String s) {
                }
            });
        }
    }

    /**
     * Asks partner if the SDK is ready to show
     *
     * @param adTypeCode the ad type being checked
     * @param keyObject the placement id
     * @return boolean value of whether the ad is ready to show.
     */
    @Override
    public boolean readyToShow(int adTypeCode, Object keyObject) {
        // keyObject must be a String placement ID, or the cast throws ClassCastException;
        // adTypeCode is not consulted.
        return Vungle.canPlayAd((String)keyObject);
    }

    /**
     * Set GDPR parameter
     *
     * @param value Boolean value of whether to Opt Out of GDPR
     */
    @Override
    public void setGDPR(Boolean value) {
        // true maps to OPTED_OUT and false to OPTED_IN; a null value throws NullPointerException
        // when unboxed.
        Vungle.updateConsentStatus(value ? Vungle.Consent.OPTED_OUT : Vungle.Consent.OPTED_IN,"");
    }

    /**
     * Loads a Vungle Ad for the bid's placement
     *
     * @param context the Android context object for sdk to access
     * @param adTypeCode the ad type being requested
     * @param userData the bid holding the partner placement name
     * @param listener calls back notifications of load success or error
     */
    @Override
    public void load(Context context, int adTypeCode, final Bid userData, final BasePartnerProxy.PartnerAdapterAdListener listener) {

        // Both outcomes are reported under the bid's placement name, not the ID Vungle passes
        // back; context and adTypeCode are not used.
        Vungle.loadAd(userData.partnerPlacementName, new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {
                // Ad has been successfully loaded, notify the listener
                listener.onAdapterLoadedAd(userData.partnerPlacementName, null);
            }

            // The Vungle exception detail is dropped, so every load failure gives the same
            // HeliumAdError.
            @Override
            public void onError(String s, VungleException throwable) {
                // Ad has failed to load, notify the listener
                listener.onAdapterLoadedAd(userData.partnerPlacementName, new HeliumAdError("Vungle failed to load Ad: ", 7));
            }
        });
    }

    /**
     * Shows a Vungle Ad if one is ready for the placement.
     *
     * @param context the Android context object for sdk to access
     * @param adUnitID the placement id to play
     * @param adType the ad type being shown; 1 is rewarded
     * @param extra unused
     * @param listener calls back state of show
     */
    @Override
    public void show(Context context, String adUnitID, int adType, Object extra, BasePartnerProxy.PartnerAdapterAdListener listener) {
        // Checking the cache first means playAd is only called when an ad is ready; the not-ready
        // case sends the same error as a play failure.
        if (Vungle.canPlayAd(adUnitID)) {
            // null passes no extra ad config to playAd.
            Vungle.playAd(adUnitID, null, new PlayAdCallback() {
                @Override
                public void onAdStart(String s) {
                    // Ad playing has started, notify the listener
                    listener.onAdapterShowedAd(adUnitID, null);
                }

                // Callbacks go out as reward, then click, then close, and close always comes last;
                // the reward is sent only when a type 1 ad is completed.
                @Override
                public void onAdEnd(String s, boolean completed, boolean ctaClicked) {
                    // Ad has concluded, notify the listener of any properties regarding the play action.
                    if(adType == 1 && completed){
                        // Ad has been rewarded, notify the listener
                        listener.onAdapterRewardedAd(adUnitID,"", null);
                    }
                    if (ctaClicked) {
                        // Ad has been clicked, notify the listener
                        listener.onAdapterClickedAd(adUnitID, null);
                    }
                    // Ad has been dismissed, notify the listener
                    listener.onAdapterClosedAd(adUnitID, null);
                }

                // A play error is reported as a failed show, and no close follows it.
                @Override
                public void onError(String s, VungleException throwable) {
                    // Ad has errored, notify the listener
                    listener.onAdapterShowedAd(adUnitID, new HeliumAdError("Vungle Show error", 7));
                }
            });
        } else {
            // Ad is not cached
            listener.onAdapterShowedAd(adUnitID, new HeliumAdError("Vungle Show error", 7));
        }
    }

    /**
     * @return the adapter's version
     */
    @Override
    public String getVersion() {
        // Fixed string; it is not read from the SDK at runtime.
        return "6.5.2";
    }

    @Override
    public HashMap<String, String> getBidderInfo() {
        // A new empty map on every call, since no bidder info is reported.
        return new HashMap<>();
    }
}

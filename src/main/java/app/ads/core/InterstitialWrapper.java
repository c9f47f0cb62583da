/*
 * Exposes a MaxInterstitialAd2 for the given placement through AdProvider.
 */
package app.ads.core;

import ads.interstitial.MaxInterstitialAd2;

public class InterstitialWrapper {
    public AdProvider delegate;

    public InterstitialWrapper(String placementId) {
        delegate = new MaxInterstitialAd2(placementId);
    }
}

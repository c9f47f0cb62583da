/*
 * Exposes a MaxBannerAd for the given placement through AdProvider.
 */
package app.ads.core;

import ads.banner.MaxBannerAd;

public class BannerWrapper {
    public AdProvider delegate;

    public BannerWrapper(String placementId) {
        delegate = new MaxBannerAd(placementId);
    }
}

/*
 * Exposes a MaxRewardedAd2 for the given placement through AdProvider.
 */
package app.ads.core;

import ads.rewarded.MaxRewardedAd2;

public class RewardedWrapper {
    public AdProvider delegate;

    public RewardedWrapper(String placementId) {
        delegate = new MaxRewardedAd2(placementId);
    }
}

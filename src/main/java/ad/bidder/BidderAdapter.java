/*
 * Turns a typed ad descriptor into a video, banner or interstitial ad object, builds an AdResult
 * from a request and its descriptors, and exposes its bidder; every method may return null and the
 * descriptor arguments may be null.
 */
package ad.bidder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.ads.sdk.common.ad.BannerAd;
import lib.ads.sdk.common.ad.InterstitialAd;
import lib.ads.sdk.common.ad.VideoAd;
import lib.ads.sdk.common.request.AdResult;
import app.net.request.MediaCache;

import java.util.List;

public interface BidderAdapter<AdDescriptorType extends AdDescriptor> {

  @Nullable
	VideoAd getVideoAd( @Nullable final AdDescriptorType descriptor );

  @Nullable
  BannerAd getBannerAd( @Nullable final AdDescriptorType descriptor );

  @Nullable
  InterstitialAd getInterstitialAd( @Nullable final AdDescriptorType descriptor );

  @Nullable
  AdResult createResult( @NonNull final MediaCache request, @NonNull final List<AdDescriptorType> descriptors );

  @Nullable
  Bidder<AdDescriptorType> getBidder();
}

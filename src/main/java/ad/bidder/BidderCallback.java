/*
 * Main-thread callback through which a bidder reports either a finished AdResponse or an ApiError,
 * each call passing the bidder that produced it.
 */
package ad.bidder;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import vendor.adsdk.core.common.ApiError;
import e.u.a.a.info.AdResponse;

@MainThread
public interface BidderCallback<AdDescriptorType extends AdDescriptor> {

  void onBidderSuccess( @NonNull final Bidder<AdDescriptorType> bidder, @NonNull final AdResponse<AdDescriptorType> adResponse );

  void onBidderFailure( @NonNull final Bidder<AdDescriptorType> bidder, @NonNull final ApiError error );
}

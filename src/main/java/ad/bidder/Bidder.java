/*
 * Contract for a bidder that is loaded, reports through a settable callback, exposes per-key
 * results, its bid id and ad response, and is destroyed.
 */
package ad.bidder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.u.a.a.info.AdResponse;

import java.util.Map;

public interface Bidder<AdDescriptorType extends AdDescriptor> {

  @NonNull Map<String, BidderResult<AdDescriptorType>> getResults();

  @Nullable String getBidId();

  void load();

  @Nullable AdResponse<AdDescriptorType> getAdResponse();

  void setListener( @Nullable final BidderCallback<AdDescriptorType> listener );

  void destroy();
}

/*
 * Per-bidder outcome: the response handler fills adResponse on success or error on failure,
 * networkResult is also carried, and toString prints all three fields.
 */
package ad.bidder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vendor.adsdk.core.common.ApiError;
import e.u.a.a.info.AdResponse;
import app.net.request.CachedResponse;

public class BidderResult<AdDescriptorType extends AdDescriptor> {
  @Nullable
  public AdResponse<AdDescriptorType> adResponse;
  @Nullable
  public ApiError error;
  @Nullable
  public CachedResponse networkResult;


  @NonNull
  @Override
  public String toString() {
    return "POBBidderResult{" +
        "adResponse=" + adResponse +
        ", error=" + error +
        ", networkResult=" + networkResult +
        '}';
  }
}

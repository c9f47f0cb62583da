/*
 * Base bidder that keeps the callback listener and bid id in public fields; getBidId returns the
 * field as it stands, null until assigned.
 */
package ad.bidder;

import androidx.annotation.Nullable;

public abstract class AbstractBidder<AdDescriptorType extends AdDescriptor> implements Bidder<AdDescriptorType> {

  @Nullable
  public BidderCallback<AdDescriptorType> listener;
  @Nullable
  public String bidId;

	@Nullable
	@Override
	public String getBidId() {
		return bidId;
	}

  @Override
  public void setListener( @Nullable final BidderCallback<AdDescriptorType> listener ) {
    this.listener = listener;
  }


}

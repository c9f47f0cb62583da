/*
 * Holder type with an empty nested listener interface.
 */
package ad.bidder;

public interface BidderHolder<AdDescriptorType extends AdDescriptor> {

  interface Listener<AdDescriptorType extends AdDescriptor> {
  }
}

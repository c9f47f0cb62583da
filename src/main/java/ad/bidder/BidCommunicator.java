/*
 * Generic communicator type whose nested listener declares no methods.
 */
package ad.bidder;

public interface BidCommunicator<AdDescriptorType extends AdDescriptor> {

  interface CommunicatorListener<AdDescriptorType extends AdDescriptor> {
  }
}

/*
 * Empty type passed to the bid response handler's constructor.
 */
package ad.bidder;

public interface BidderContext {
}

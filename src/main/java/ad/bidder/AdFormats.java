/*
 * Names the three ad formats: banner, interstitial and rewarded.
 */
package ad.bidder;

public interface AdFormats {

  enum Format {
    BANNER,
    INTERSTITIAL,
    REWARDED
  }
}

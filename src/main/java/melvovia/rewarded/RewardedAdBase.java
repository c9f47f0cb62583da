/*
 * Abstract base placing rewarded partner handlers under PartnerAdBase, adding no members.
 */
package melvovia.rewarded;

import ads.wrapper.sdk.core.partner.PartnerAdBase;

public abstract class RewardedAdBase extends PartnerAdBase {
}

package melvovia.rewarded;

import e.u.a.a.cache.CylaLixScriptLoader;

/**
 * Adds nothing to CylaLixScriptLoader.Listener; gives it this package's own name.
 */
public class RewardedBidData extends CylaLixScriptLoader.Listener {
}

/*
 * Controller's listener type; declares nothing beyond FriendlyObstructions.
 */
package mraid.command;

import cylalix.adsession.api.FriendlyObstructions;

public interface PlacementHost extends FriendlyObstructions {
}

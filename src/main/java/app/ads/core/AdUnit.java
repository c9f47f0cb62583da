/*
 * One resolved ad unit from the config: its network, price, ids, format, priority and attached
 * networks.
 */
package app.ads.core;

import ads.core.AdFormat;
import ads.core.AdNetwork;

import java.util.List;

public class AdUnit {
    public AdNetwork network;
    public double price;
    public String adUnitId;
    public String placementId;
    public List<AttachedNetwork> attachNetworks;

    public int priority;
    public AdFormat adType;

    /**
     * Returns the first attached entry with that network, or null; attachNetworks must not be
     * null.
     */
    public AttachedNetwork findAttachNetwork(AdNetwork lookFor) {
        for (AttachedNetwork network : attachNetworks) {
            if (lookFor == network.network) {
                return network;
            }
        }
        return null;
    }
}

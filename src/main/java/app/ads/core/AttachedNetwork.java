/*
 * Extra network linked to an ad unit, with that network's app id and ad unit id.
 */
package app.ads.core;

import ads.core.AdNetwork;

public class AttachedNetwork {
    public AdNetwork network;
    public String adUnitId;
    public String appId;

    public AttachedNetwork(String appId, AdNetwork network, String adUnitId) {
        this.appId = appId;
        this.network = network;
        this.adUnitId = adUnitId;
    }
}

// Stand-in for the Chartboost Helium SDK's Bid (see HeliumAdapter): the partner placement to load.
package com.chartboost.heliumsdk.domain;

public class Bid {
    public String partnerPlacementName;
}

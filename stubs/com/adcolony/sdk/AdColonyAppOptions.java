// Stand-in for the AdColony SDK's AdColonyAppOptions (see AdColony); the values are only kept.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private boolean gdprRequired;
    private String gdprConsentString;

    public AdColonyAppOptions setGDPRRequired(boolean gdprRequired) {
        this.gdprRequired = gdprRequired;
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String gdprConsentString) {
        this.gdprConsentString = gdprConsentString;
        return this;
    }
}

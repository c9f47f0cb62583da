// Stand-in for the Amazon APS DTBAdNetworkInfo (see AdRegistration).
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public DTBAdNetworkInfo(DTBAdNetwork network) {
    }
}

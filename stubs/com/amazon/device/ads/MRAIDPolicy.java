// Stand-in for the Amazon APS MRAIDPolicy (see AdRegistration).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}

// Stand-in for the Amazon APS DTBAdNetwork (see AdRegistration).
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}

// Stand-in for the Amazon APS DTBAdResponse (see AdRegistration): an empty bid.
package com.amazon.device.ads;

public class DTBAdResponse {
}

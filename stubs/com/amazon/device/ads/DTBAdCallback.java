// Stand-in for the Amazon APS DTBAdCallback (see AdRegistration).
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}

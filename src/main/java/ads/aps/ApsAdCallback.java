package ads.aps;

import com.amazon.device.ads.DTBAdCallback;

/**
 * DTBAdCallback plus the path taken when no APS bid is requested; the APS callback wrappers take it
 * as their delegate type.
 */
public interface ApsAdCallback extends DTBAdCallback {
    void loadWithoutAps();
}

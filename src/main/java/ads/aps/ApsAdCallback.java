package ads.aps;

import com.amazon.device.ads.DTBAdCallback;

/**
 * Same contract as DTBAdCallback; the APS callback wrappers take it as their delegate type.
 */
public interface ApsAdCallback extends DTBAdCallback {
}

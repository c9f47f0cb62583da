package e.u.a.a.info;

import androidx.annotation.Nullable;

/**
 * Class to holds the information related to device.
 */

public class DeviceInfo {
    /**
     * User Agent string.
     */
    @Nullable
    public String userAgent;
    /**
     * Advertising Id of device.
     */
    @Nullable
    public String advertisingId;

    /**
     * Device Id of device as string.
     */
    @Nullable
    public String deviceId;

}

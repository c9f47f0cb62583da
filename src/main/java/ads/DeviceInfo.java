package ads;

/**
 * Device and install facts sent with adsdk_core_init_error. Filled from the AdConfig at start;
 * ram is in MB, osVersion the SDK level.
 */
public class DeviceInfo {
    public String country;
    public String advertisingId;
    public double ram;
    public double osVersion;
    public String versionName;
    public String campaignId;
    public String mediaSource;
    public String device;
}

package ad.config.model;

/**
 * Plain holder of app and device strings; every field starts null.
 */
public class AppInfo {
    public String appId;
    public String mediaSource;
    public String appVersion;
    public String country;
    public String deviceModel;
}

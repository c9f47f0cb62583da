package ad.config.model;

/**
 * One networkConfig entry of the ad config: the ids an ad network is started with, keyed by
 * requestNetwork. Every field starts null.
 */
public class AppInfo {
    public String appId;
    public String userId;
    public String requestNetwork;
    public String appSign;
    public String appKey;
}

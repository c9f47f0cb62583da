package ads;

import android.app.Application;

import ads.core.AdMarker;

import java.util.Map;

public class AdConfig {
    public Application application;
    public String configId;
    public String appKey;
    public boolean testMode;
    public String userId;
    public String appVersion;
    public String bundleId;
    public String sdkVersion;
    public String sessionId;
    public String channel;
    public String packageName;
    public long timeoutMillis;
    public String gaid;
    public int retryCount;
    public String deviceId;
    public String locale;
    public String extra;
    public AdMarker marker;
    public double ratio;
    public int limit;

    /**
     * Settings of the ad SDK start, set by AdsInitializer. configDir is the asset folder of the
     * bundled configs (with trailing slash), uacConfigPath the bundled UAC asset. The remote config
     * server is baseUrl (Retrofit base) and requestUrl (each request); left empty, no remote fetch
     * is made and the bundled config stays.
     */
    public String baseUrl;
    public String requestUrl;
    public boolean debug;
    public String configDir;
    public String uacConfigPath;
    public String versionName;
    public String androidVersion;
    public String appName;
    public String country;
    public String adTestGroupId = "";
    public long installTime;
    public String mediaSource = "";
    public String campaignId = "";
    public String afStatus = "";
    public String device;
    public String advertisingId = "";
    public AdMarker initListener;

    /**
     * Facts the rules in app.rule match against: tag and region (TargetRule), level (LevelRule),
     * key and name (StateRule), type (VersionRule).
     */
    public String tag;
    public String region;
    public int level;
    public String key;
    public String name;
    public String type;

    public AdConfig(Application application) {
        this.application = application;
    }

    /**
     * The second argument is ignored. autoLoad, extras, region and verbose from the builder are
     * not carried over. Every other field is copied as the builder holds it at this moment, so
     * later builder changes don't affect this config.
     */
    public AdConfig(Builder builder, Object ignore) {
        this.application = builder.application;
        this.configId = builder.configId;
        this.appKey = builder.appKey;
        this.testMode = builder.testMode;
        this.userId = builder.userId;
        this.appVersion = builder.appVersion;
        this.bundleId = builder.bundleId;
        this.sdkVersion = builder.sdkVersion;
        this.sessionId = builder.sessionId;
        this.channel = builder.channel;
        this.packageName = builder.packageName;
        this.timeoutMillis = builder.timeoutMillis;
        this.gaid = builder.gaid;
        this.retryCount = builder.retryCount;
        this.deviceId = builder.deviceId;
        this.locale = builder.locale;
        this.extra = builder.extra;
        this.marker = builder.marker;
        this.ratio = builder.ratio;
        this.limit = builder.limit;
    }

    /**
     * Fields are set directly; none has a default beyond Java's zero, false or null. Only
     * application is taken by the constructor.
     */
    public static class Builder {
        public Application application;
        public String configId;
        public String appKey;
        public String gaid;
        public boolean testMode;
        public long timeoutMillis;
        public int retryCount;
        public boolean autoLoad;
        public String userId;
        public String extra;
        public String channel;
        public String sdkVersion;
        public String appVersion;
        public String bundleId;
        public String deviceId;
        public String sessionId;
        public String packageName;
        public Map<String, Integer> extras;
        public String region;
        public String locale;
        public boolean verbose;
        public AdMarker marker;
        public double ratio;
        public int limit;

        public Builder(Application application) {
            this.application = application;
        }
    }
}

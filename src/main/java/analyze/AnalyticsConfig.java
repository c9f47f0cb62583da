/*
 * Holds a single, lazily created configuration object whose app key field is volatile.
 */
package analyze;

public class AnalyticsConfig {
    private AnalyticsConfig() {
    }

    public static class Holder {
        public static final AnalyticsConfig INSTANCE = new AnalyticsConfig();
    }

    public volatile String appKey;

}

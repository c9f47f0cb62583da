package ad.config.remote.api;

/**
 * Holds the one ConfigApi that RemoteConfigFetcher builds for all fetchers.
 */
public class ApiClient {
    public static volatile ApiClient instance;

    public ConfigApi api;
}

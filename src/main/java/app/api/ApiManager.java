/*
 * Configures and creates the ApiClient used for API calls, with 15-second timeouts, the
 * common-parameter interceptor and a full-body HTTP logger.
 */
package app.api;

import app.api.interceptor.ParamsInterceptor;
import app.config.AppConfig;
import app.network.ApiClient;

public final class ApiManager {

    public static ApiManager instance;

    public ApiClient apiClient;

    public ApiManager() {
        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        ApiClient.Builder builder = new ApiClient.Builder();
        builder.debugBaseUrl = "http://apitest.app.example/";
        AppConfig appConfig = AppConfig.get();
        // A production config selects the https release URL and leaves the logger unattached;
        // otherwise requests go to the test URL and every request and response body is logged.
        builder.release = appConfig.production;
        builder.releaseBaseUrl = "https://api.app.example/";
        builder.connectTimeout = 15;
        builder.readTimeout = 15;
        builder.writeTimeout = 15;
        ParamsInterceptor paramsInterceptor = new ParamsInterceptor();
        builder.interceptor = paramsInterceptor;
        builder.debugInterceptor = loggingInterceptor;
        this.apiClient = new ApiClient(builder, null);
    }
}

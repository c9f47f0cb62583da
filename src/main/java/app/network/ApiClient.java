/*
 * Builds one OkHttp client and one Retrofit instance from a Builder's settings. Timeouts are in
 * seconds, failed connections are retried, the main interceptor is always added first, and the
 * debug interceptor follows only when release is false. The release flag also picks the base URL,
 * and Retrofit returns RxJava Observables with bodies parsed by a default Gson.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public Retrofit restClient;

    public OkHttpClient httpClient;

    public String baseUrl;

    /**
     * Created empty by the constructor.
     */
    public HashMap<Class, Object> services;

    public Gson gson;

    public static class Builder {

        public long connectTimeout = 15;

        public long readTimeout = 15;

        public long writeTimeout = 15;

        public Interceptor interceptor;

        public Interceptor debugInterceptor;

        public String debugBaseUrl;

        public String releaseBaseUrl;

        /**
         * Decides both which base URL is used and whether debugInterceptor is attached.
         */
        public boolean release = false;
    }

    public ApiClient(Builder builder, ApiClientOptions options) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.connectTimeout(builder.connectTimeout, timeUnit);
        clientBuilder.readTimeout(builder.readTimeout, timeUnit);
        clientBuilder.writeTimeout(builder.writeTimeout, timeUnit);
        // OkHttp rejects a null interceptor, so Builder.interceptor must be set before
        // construction.
        clientBuilder.addInterceptor(builder.interceptor);
        // The debug interceptor is only added outside release builds
        Interceptor debugInterceptor = builder.debugInterceptor;
        // Added after the main interceptor, so in debug builds the logger sees requests with the
        // common fields already applied.
        if (!builder.release && debugInterceptor != null) {
            clientBuilder.addInterceptor(debugInterceptor);
        }
        this.httpClient = clientBuilder.build();
        this.gson = new GsonBuilder().create();
        this.baseUrl = builder.release ? builder.releaseBaseUrl : builder.debugBaseUrl;
        Retrofit.Builder restBuilder = new Retrofit.Builder();
        // Retrofit requires a non-null base URL ending in a slash, which both URLs set by
        // ApiManager satisfy.
        restBuilder.baseUrl(this.baseUrl);
        restBuilder.client(this.httpClient);
        restBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Objects.requireNonNull(this.gson, "gson == null");
        restBuilder.addConverterFactory(GsonConverterFactory.create(this.gson));
        this.restClient = restBuilder.build();
        this.services = new HashMap<>();
    }
}

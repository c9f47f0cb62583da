/*
 * Shared base for the ad config and UAC fetchers: a subclass checks hasServer, gets the Retrofit
 * API from getApi, and routes responses through a mapper that calls saveToFile on the file named
 * by getCacheFile, while failures go through toErrorResult. The API is built once and kept on
 * ApiClient.instance, so every later fetcher reuses the base URL, logging level and timeouts of
 * the config that built it.
 */
package ad.config.remote;

import android.os.Build;
import android.text.TextUtils;

import ad.config.remote.api.ApiClient;
import ad.config.remote.api.ConfigApi;
import ad.config.remote.api.HttpLogger;

import ads.core.PrefsCache;
import ads.net.TlsSocketFactory;

import io.reactivex.Scheduler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import retrofit2.HttpException;

/**
 * 负责获取远程配置数据的抽象类
 * 供UAC和广告配置的数据获取使用
 */
public abstract class RemoteConfigFetcher {
    /**
     * Shared settings such as application, baseUrl, debug and the request fields that subclasses
     * read.
     */
    public ads.AdConfig context;

    /**
     * Error given to FetchCallback.onError; toErrorResult sets code to "0" for network failures,
     * "1" for parse or argument errors and "2" otherwise.
     */
    public static class ErrorResult {
        public String code;
        public String message;
    }

    public static class FetchResult {
        //配置是否有更新
        public boolean success;
        //需要持久化的配置信息
        public String json;
    }

    /**
     * onSuccess receives both changed and unchanged results; onError receives every failure,
     * including a missing server address.
     */
    public interface FetchCallback {
        void onSuccess(FetchResult fetchResult);
        void onError(ErrorResult errorResult);
    }

    public RemoteConfigFetcher(ads.AdConfig context) {
        this.context = context;
    }

    /**
     * 保存至文件
     * @param json 获取的配置数据
     * @throws IOException 存储异常
     */
    public void saveToFile(String json) throws IOException {
        // FileOutputStream truncates an existing file, so the old config is replaced rather than
        // appended to; a file that cannot be opened throws before the try.
        File cacheFile = getCacheFile();
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(cacheFile));
        try {
            os.write(json.getBytes());
            os.flush();
        } finally {
            // close runs even when write throws, and the IOException still reaches the caller,
            // where the fetch then fails with code "2".
            os.close();
        }
    }

    /**
     * 本地配置文件值
     * @return 文件对象
     */
    public abstract File getCacheFile();

    /**
     * Without a server address (baseUrl and requestUrl of the config) there is nothing to fetch:
     * the error goes to callback as for a failed request, and the bundled config stays.
     */
    public boolean hasServer(FetchCallback callback) {
        // Both URLs must be non-empty; TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(context.baseUrl) && !TextUtils.isEmpty(context.requestUrl)) {
            return true;
        }
        if (callback != null) {
            // This IllegalArgumentException maps to code "1", for example message "configId：abc
            // errorMessage：no remote config url" when the stored id is abc.
            callback.onError(toErrorResult(new IllegalArgumentException("no remote config url")));
        }
        return false;
    }

    public ConfigApi getApi() {
        // The null check is repeated inside the lock on ApiClient.class, so a caller that waited
        // for the lock does not create a second instance.
        if (ApiClient.instance == null) {
            synchronized (ApiClient.class) {
                if (ApiClient.instance == null) {
                    ApiClient.instance = new ApiClient();
                }
            }
        }
        ApiClient client = ApiClient.instance;
        ads.AdConfig config = this.context;
        // The api is built only when absent; later calls return it as is, whatever their own
        // config holds.
        if (client.api == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(HttpLogger.INSTANCE);
            if (config.debug) {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // 低版本系统使用自定义的SSLSocketFactory
            if (Build.VERSION.SDK_INT < 21) {
                // Builds trust managers from the platform's default key store; any failure is
                // printed and the client keeps OkHttp's default socket factory.
                try {
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init((KeyStore) null);
                    TrustManager[] trustManagers = factory.getTrustManagers();
                    TlsSocketFactory socketFactory = new TlsSocketFactory(trustManagers);
                    X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                    Objects.requireNonNull(trustManager, "trustManager == null");
                    clientBuilder.sslSocketFactory(socketFactory, trustManager);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            clientBuilder.retryOnConnectionFailure(true);
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(30L, unit);
            clientBuilder.readTimeout(30L, unit);
            clientBuilder.writeTimeout(30L, unit);
            clientBuilder.addInterceptor(loggingInterceptor);
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(config.baseUrl);
            retrofitBuilder.client(clientBuilder.build());
            Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
            Objects.requireNonNull(scheduler, "scheduler == null");
            RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(scheduler);
            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
            ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();
            // The scalars converter lets responses arrive as plain Strings, which the mappers cast
            // and parse as JSON.
            retrofitBuilder.addConverterFactory(converterFactory);
            client.api = retrofitBuilder.build().create(ConfigApi.class);
        }
        return client.api;
    }

    public ErrorResult toErrorResult(Throwable throwable) {
        ErrorResult result = new ErrorResult();
        // 网络异常
        if (throwable instanceof HttpException
                || throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownHostException
                || throwable instanceof SSLHandshakeException) {
            // Network failures such as an HTTP error status, a refused connection, a timeout, an
            // unknown host or a failed TLS handshake give code "0" with the exception's own
            // message.
            result.code = "0";
            result.message = throwable.getMessage();
        } else if (throwable instanceof JSONException || throwable instanceof IllegalArgumentException) {
            // 解析JSON异常
            result.code = "1";
            // The stored ad config id is prefixed even when the UAC fetcher reports the error.
            result.message = "configId：" + PrefsCache.getDefault(context.application).prefs.getString("minovex_ad_config_id", "") + " errorMessage：" + throwable.getMessage();
        } else {
            // 其他异常
            result.code = "2";
            // Anything else, such as an IOException from saveToFile, gives code "2"; the message
            // may be null.
            result.message = throwable.getMessage();
        }

        return result;
    }
}

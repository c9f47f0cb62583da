/*
 * Sends a blocking OkHttp GET on RxJava's io scheduler and emits the response with its body
 * unread. Nothing is sent until the Flowable is subscribed. Each subscription sends its own
 * request through the one shared client.
 */
package app.download.request;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Runs the request with OkHttp on the io scheduler.
 */
public final class DefaultRequest implements Request {
    public static final DefaultRequest INSTANCE = new DefaultRequest();
    public final OkHttpClient client = new OkHttpClient();

    @Override
    public Flowable<Response> get(String url, Map<String, String> header) {
        return Flowable.fromCallable(new Call(client, url, header)).subscribeOn(Schedulers.io());
    }

    public static class Call implements Callable<Response> {
        public final OkHttpClient client;
        public final String url;
        public final Map<String, String> header;

        public Call(OkHttpClient client, String url, Map<String, String> header) {
            this.client = client;
            this.url = url;
            this.header = header;
        }

        @Override
        public Response call() throws Exception {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    // header() replaces an earlier value of the same name; a null map sends the
                    // request with no extra headers.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            // Synchronous execute: a network failure throws and reaches subscribers as an error.
            return client.newCall(builder.build()).execute();
        }
    }
}

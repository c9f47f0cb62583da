/*
 * OkHttp interceptor that adds each entry of a fixed header map to every request before passing it
 * down the chain.
 */
package network;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor.Chain;
import okhttp3.Interceptor;

public final class HeaderInterceptor implements Interceptor {

    public final Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request originalRequest = chain.request();

        // 1. 使用原始请求构建器创建新的请求构建器
        Request.Builder requestBuilder = originalRequest.newBuilder();

        // 2. 迭代 map 并逐个添加请求头
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // addHeader appends rather than replaces, so a header name already on the request ends
            // up with both values.
            requestBuilder.addHeader(key, value);
        }

        // 3. 构建并返回新的请求，并继续执行拦截器链
        return chain.proceed(requestBuilder.build());
    }
}

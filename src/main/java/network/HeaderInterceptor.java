package network;

import java.io.IOException;
import java.util.Map;

import l.a0;
import l.f0;
import l.k0.g.f_2;
import l.u;

public final class HeaderInterceptor implements u {

    public final Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Adds every map entry to a copy of the request, then forwards it on the same chain.
     */
    @Override
    public final f0 a(u.a chain) throws IOException {
        final Map<String, String> headers = this.headers;

        // Throws ClassCastException if the chain is any other implementation than f_2.
        final f_2 innerChain = (f_2) chain;
        final a0 originalRequest = innerChain.f;

        // 1. 使用原始请求构建器创建新的请求构建器
        a0.a requestBuilder = new a0.a(originalRequest);

        // 2. 迭代 map 并逐个添加请求头
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // An empty map forwards the request with only its builder copy.
            requestBuilder.c.a(key, value);
        }

        // 3. 构建并返回新的请求，并继续执行拦截器链
        return innerChain.b(requestBuilder.a(), innerChain.b, innerChain.c, innerChain.d);
    }
}

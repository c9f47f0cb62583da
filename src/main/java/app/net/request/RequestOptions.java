/*
 * Mutable per-request settings read by the request classes, defaulting to a 5000 ms timeout, no
 * retries, GET and an empty header map.
 */
package app.net.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class RequestOptions implements Cloneable {
    @Nullable
    public String url;
    @Nullable
    public String body;
    @Nullable
    public String tag;
    public int timeoutMs = 5000;
    public int retryCount = 0;
    public HttpMethod method = HttpMethod.GET;

    @NonNull
    public Map<String, String> headers = new HashMap<>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // POST output is the URL, a newline, "POST Data : ", then the body; other methods append
        // the body directly after the URL.
        StringBuilder sb = new StringBuilder().append(url);
        if (method == HttpMethod.POST) {
            sb.append("\n").append("POST Data : ");
        }
        sb.append(body);
        return sb.toString();
    }

    /**
     * Shallow copy: the copy shares the same headers map, so adding a header to one also changes
     * the other.
     */
    public RequestOptions copy() throws CloneNotSupportedException {
         return (RequestOptions) super.clone();
    }

    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE;
    }
}

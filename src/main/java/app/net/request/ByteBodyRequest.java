/*
 * A Volley StringRequest whose body and headers come from a RequestOptions. The body string is
 * encoded as UTF-8 bytes on each getBody call.
 */
package app.net.request;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ByteBodyRequest extends com.android.volley.toolbox.StringRequest {
    public final RequestOptions options;

    public ByteBodyRequest(int method,
                           String url,
                           com.android.volley.Response.Listener listener,
                           com.android.volley.Response.ErrorListener errorListener,
                           RequestOptions options) {
        super(method, url, listener, errorListener);
        this.options = options;
    }

    @Nullable
    @Override
    public byte[] getBody() {
        // A null body yields a null byte array; options itself must not be null.
        return options.body == null ? null : options.body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The live map is returned, so header changes made to options after construction still
        // reach the request.
        return options.headers;
    }
}
